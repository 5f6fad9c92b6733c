/*
 * Inflates activity_recycler_layout and adds the recyclerview_layout menu to the toolbar, with the
 * activity as its click listener. It then gives the RecyclerView a vertical linear layout. No
 * adapter is set, so the list has no rows to show.
 */
package com.tk.simpleui.recyclerview.layout;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tk.simpleui.R;

import java.util.ArrayList;
import java.util.List;

public class LayoutActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener{
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private List<String> dataList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_layout);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.recyclerview_layout);
        toolbar.setOnMenuItemClickListener(this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        //默认样式为垂直流式列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Declares that content changes do not change the RecyclerView's own size, so it can skip
        // a full relayout on such changes.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every id falls through to the default branch, so each click is reported as not handled.
        switch (item.getItemId()){
            default:
                return false;
        }
    }
}
