/*
 * A ScrollView subclass whose three constructors only forward to ScrollView's, so it scrolls
 * exactly as a ScrollView does.
 */
package com.tk.simpleui.pulldetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullDetailScrollView extends ScrollView {

    public PullDetailScrollView(Context context) {
        super(context);
    }

    public PullDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
