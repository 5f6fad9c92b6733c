/*
 * Fills a RecyclerView with twenty generated strings and lets the toolbar menu switch it between a
 * vertical list, a three-column grid and a three-column vertical staggered grid. onCreate sets the
 * content view before initViews, because initViews looks up the toolbar and the list by id. The
 * adapter keeps a reference to dataList rather than a copy, so later changes to the list show
 * after the adapter is notified.
 */
package com.tk.simpleui.recyclerview.Item;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tk.simpleui.ListItemDecoration;
import com.tk.simpleui.R;
import com.tk.simpleui.recyclerview.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemDecorationActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener{
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private List<String> dataList = new ArrayList<>();
    private StringListAdapter adapter;
    private void initViews() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.recyclerview_item);
        toolbar.setOnMenuItemClickListener(this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        //默认样式为垂直流式列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // The decoration is added once and stays attached when onMenuItemClick swaps the layout
        // manager.
        ListItemDecoration decoration = new ListItemDecoration(this, 0, 0);
        recyclerView.addItemDecoration(decoration);

        // Builds labels for positions 0 to 19 before the adapter is created, so the first layout
        // already has all twenty rows.
        for (int i = 0; i < 20; i++) {
            dataList.add("第" + i + "条数据");
        }
        adapter = new StringListAdapter(this,dataList);
        recyclerView.setAdapter(adapter);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_item);
        initViews();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each branch installs a new layout manager instance; an unknown id leaves the current
        // layout unchanged.
        switch (item.getItemId()){
            case R.id.linear:
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                break;
            case R.id.grid:
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                break;
            case R.id.staggered:
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
                break;
        }
        // Returns false for every id, reporting the click as not consumed even when a branch ran.
        return false;
    }
}
