/*
 * Screen that does nothing beyond inflating the activity_load layout as its content view.
 */
package com.tk.simpleui.load;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tk.simpleui.R;

public class LoadActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
    }
}
