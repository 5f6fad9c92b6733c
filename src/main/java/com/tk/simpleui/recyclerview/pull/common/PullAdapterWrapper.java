/*
 * Wraps another adapter and adds at most one extra row. getItemCount and getItemViewType choose
 * the row: a single empty-view row when the wrapped adapter has no items, otherwise an end-view
 * row after the last wrapped row. They use the reserved view types 23333 and 23334.
 * onCreateViewHolder wraps the stored views in FooterViewHolder for those types, and
 * onBindViewHolder skips them. Every other position and type passes to the wrapped adapter
 * unchanged. Example: 5 wrapped items with an end view give 6 rows, and position 5 is the end
 * view.
 */
package com.tk.simpleui.recyclerview.pull.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class PullAdapterWrapper extends RecyclerView.Adapter {
    private RecyclerView.Adapter wrappedAdapter;
    private View emptyView;
    private View endView;

    public PullAdapterWrapper(RecyclerView.Adapter adapter, View emptyView, View endView) {
        this.wrappedAdapter = adapter;
        this.emptyView = emptyView;
        this.endView = endView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows hold a ready-made view with nothing to bind. All other positions are below
        // the wrapped count, so they map one to one onto the wrapped adapter.
        if (!(holder instanceof FooterViewHolder)) {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The wrapped adapter must not use these two type codes itself, or its rows would be built
        // around the empty or end view.
        if (viewType == 23333) {
            return new FooterViewHolder(emptyView);
        } else if (viewType == 23334) {
            return new FooterViewHolder(endView);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list with an empty view counts as exactly one row, and no end row is added. For
        // example, 0 items with only an end view set give 1 row, and that row is the end view.
        if (wrappedAdapter.getItemCount() == 0 && emptyView != null) {
            return 1;
        } else {
            if (endView == null) {
                return wrappedAdapter.getItemCount();
            } else {
                return wrappedAdapter.getItemCount() + 1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This test comes before the end-view test, so the single row of an empty list is the
        // empty view even when an end view is also set.
        if (emptyView != null && wrappedAdapter.getItemCount() == 0) {
            return 23333;
        } else if (position == wrappedAdapter.getItemCount() && endView != null) {
            return 23334;
        }
        return wrappedAdapter.getItemViewType(position);
    }

    /**
     * Only replaces the reference. Count and types change on the next layout, and rows already
     * shown are rebuilt only after a notification.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setEndView(View endView) {
        this.endView = endView;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
