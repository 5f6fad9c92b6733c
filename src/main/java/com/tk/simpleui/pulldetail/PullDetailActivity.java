/*
 * Screen whose only work is inflating the activity_pull_detail layout as its content view.
 */
package com.tk.simpleui.pulldetail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tk.simpleui.R;

public class PullDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_detail);
    }
}
