/*
 * Opens the RecyclerView demo screens and checks their first rows, their layout managers and the
 * spacing left between items.
 */
package com.tk.simpleui.recyclerview;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.tk.simpleui.R;
import com.tk.simpleui.recyclerview.Item.ItemDecorationActivity;
import com.tk.simpleui.recyclerview.layout.LayoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecyclerScreensTest {

    @Test
    public void itemDecorationListSwitchesLayouts() {
        ItemDecorationActivity activity = Robolectric.buildActivity(ItemDecorationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("第0条数据", ((TextView) list.getChildAt(0)).getText().toString());
        // Gap between the first two rows; it is used below as the expected horizontal gap in both
        // grids, so spacing across and down must match.
        int gap = list.getChildAt(1).getTop() - list.getChildAt(0).getBottom();
        assertTrue(gap >= 1);

        toolbar.getMenu().performIdentifierAction(R.id.grid, 0);
        // The menu action swaps the layout manager; the idle lets the posted layout pass run
        // before children are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // With three spans, child 1 is the second item, placed in the same row to the right of
        // child 0.
        assertEquals("第1条数据", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals(gap, list.getChildAt(1).getLeft() - list.getChildAt(0).getRight());

        toolbar.getMenu().performIdentifierAction(R.id.staggered, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The staggered grid also uses three spans, and the same gap must hold between its first
        // two cells.
        assertEquals(3, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("第0条数据", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(gap, list.getChildAt(1).getLeft() - list.getChildAt(0).getRight());
    }

    @Test
    public void layoutScreenShowsToolbarAndEmptyVerticalList() {
        LayoutActivity activity = Robolectric.buildActivity(LayoutActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.toolbar));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // No adapter is set on this screen, so the vertical list lays out no children.
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        assertNull(list.getAdapter());
        assertEquals(0, list.getChildCount());
    }
}
