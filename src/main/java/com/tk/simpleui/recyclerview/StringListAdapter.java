/*
 * Shows a list of strings as single-TextView rows. onCreateViewHolder hands every view type to
 * createHolder, which inflates list_simple_item. onBindViewHolder casts to the inner ViewHolder
 * and calls bindText to set that position's string. The list is kept by reference, so getItemCount
 * follows the caller's list, and changes to it show only after the caller notifies the adapter.
 */
package com.tk.simpleui.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tk.simpleui.R;

import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private List<String> items;
    private LayoutInflater inflater;

    public StringListAdapter(Context context,List<String> items){
        this.mContext = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindText((ViewHolder) holder, position);
    }

    /**
     * The holder's itemView must be a TextView or the cast throws; position must lie in
     * 0..items.size()-1.
     */
    public void bindText(ViewHolder holder, int position){
        ((TextView)holder.itemView).setText(items.get(position));
    }
    public ViewHolder createHolder(ViewGroup parent, int viewType){
        // attachToRoot is false: the parent supplies only layout params, and RecyclerView adds the
        // view itself.
        return new ViewHolder(inflater.inflate(R.layout.list_simple_item,parent,false));
    }
    /**
     * Adds nothing to the base holder. Only holders built by createHolder pass the cast in
     * onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
