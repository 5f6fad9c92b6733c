/*
 * A RelativeLayout that inflates pull_empty_layout into itself and asks to be full width and only
 * as tall as its content. On attach to a window it writes text into the content TextView.
 */
package com.tk.simpleui.recyclerview.pull.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tk.simpleui.R;

public class EmptyLayout extends RelativeLayout {
    private String text;

    public EmptyLayout(Context context) {
        // Both shorter constructors lead to the three-argument one, so every creation path
        // inflates the same content.
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.pull_empty_layout, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Null or empty text leaves the text from the inflated layout in place.
        if (!TextUtils.isEmpty(text)) {
            ((TextView)findViewById(R.id.content)).setText(text);
        }
    }
}
