/*
 * Spaces and paints dividers between RecyclerView children. getItemOffsets reserves a strip of
 * dividerSize px below every item, and also to its right unless the layout manager is a plain
 * LinearLayoutManager. onDraw then paints the one drawable into exactly those strips, beneath the
 * children. Both methods call isList each time, so swapping the layout manager at run time changes
 * the spacing and the drawing together.
 */
package com.tk.simpleui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider for a linear list (below each row) and for a grid or staggered grid (below and to the
 * right of each cell).
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Shared by every strip of every child; its bounds are set again before each draw, so no
     * bounds carry over from one item to the next.
     */
    private Drawable divider;
    private int dividerSize;

    /**
     * @param dividerRes  divider drawable, 0 for the theme's android:listDivider
     * @param dividerSize thickness in px, 0 for the drawable's own height (1 px where it has none)
     */
    public ListItemDecoration(Context context, int dividerRes, int dividerSize) {
        if (dividerRes != 0) {
            divider = ContextCompat.getDrawable(context, dividerRes);
        } else {
            TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            divider = array.getDrawable(0);
            array.recycle();
        }
        if (dividerSize == 0) {
            // getIntrinsicHeight is -1 for a drawable with no size, so max(-1, 1) gives 1 px; a
            // drawable 2 px high gives 2.
            dividerSize = Math.max(divider.getIntrinsicHeight(), 1);
        }
        this.dividerSize = dividerSize;
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so it is ruled out by name.
     */
    private static boolean isList(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof LinearLayoutManager && !(manager instanceof GridLayoutManager);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, isList(parent) ? 0 : dividerSize, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean list = isList(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // In a grid the bottom strip runs dividerSize past the child's right edge, which fills
            // the corner square where this cell's bottom and right strips meet.
            int right = list ? child.getRight() : child.getRight() + dividerSize;
            divider.setBounds(child.getLeft(), child.getBottom(), right, child.getBottom() + dividerSize);
            divider.draw(c);
            if (!list) {
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + dividerSize, child.getBottom());
                divider.draw(c);
            }
        }
    }
}
