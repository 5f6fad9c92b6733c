/*
 * Exercises PullableRecyclerView's load-more flow with a plain activity, a StringListAdapter over
 * a shared list, and a Footer that records each requested state as text. The adapter the list
 * reports counts one more than the items when an end view is set, so 20 items give 21. Each test
 * reaches the end through scrollToEnd, then reads loads, clicks and the footer text to see what
 * the list asked for.
 */
package com.tk.simpleui.recyclerview.pull.common;

import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tk.simpleui.recyclerview.StringListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PullableRecyclerViewTest {

    /**
     * A caller's end view: shows which state the list last asked for.
     */
    static class Footer extends TextView implements LoadingFooter {
        Footer(Context context) {
            super(context);
        }

        public void showLoading() { setText("loading"); }

        public void showNoMore() { setText("no more"); }

        public void onDismiss() { setText(""); }

        public void onError() { setText("error"); }
    }

    private final List<String> items = new ArrayList<>();
    private PullableRecyclerView list;
    private Footer footer;
    private StringListAdapter adapter;
    /**
     * Counts of onLoadMore and onEndViewClick calls; JUnit makes a new instance per test, so both
     * start at 0 each time.
     */
    private int loads, clicks;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        newList();
        list.setEmptyView(new EmptyLayout(activity));
        footer = new Footer(activity);
        list.setEndView(footer);
        adapter = new StringListAdapter(activity, items);
    }

    private void newList() {
        list = new PullableRecyclerView(activity);
        activity.setContentView(list, new FrameLayout.LayoutParams(300, 400));
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setOnLoadListener(new PullableRecyclerView.OnLoadListener() {
            public void onLoadMore(PullableRecyclerView recyclerView) { loads++; }

            public void onEndViewClick(PullableRecyclerView recyclerView) { clicks++; }
        });
    }

    private void fill(int count) {
        // Numbers continue from the current size, so a second fill(5) after 20 items adds item 20
        // to item 24.
        for (int i = items.size(), end = items.size() + count; i < end; i++) {
            items.add("item " + i);
        }
    }

    private void scrollToEnd() {
        // Jumping to the top first means every call scrolls the whole way down again, so each
        // arrival at the end is a fresh scroll.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void loadsAtTheEndAndRetriesOnTap() {
        fill(20);
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, list.getAdapter().getItemCount());

        scrollToEnd();
        assertEquals(1, loads);
        assertEquals("loading", footer.getText().toString());
        assertTrue(footer.isShown());

        // false, false records a failed load: the footer shows its error state and a tap on it
        // goes to onEndViewClick.
        list.setLoadResult(false, false);
        assertEquals("error", footer.getText().toString());
        footer.performClick();
        assertEquals(1, clicks);

        list.setLoadResult(true, false);
        fill(5);
        adapter.notifyItemRangeInserted(20, 5);
        scrollToEnd();
        assertEquals(26, list.getAdapter().getItemCount());
        // The last child is the footer, so item 24 as the second-last child shows that the five
        // inserted rows now come before it.
        assertEquals("item 24", ((TextView) list.getChildAt(list.getChildCount() - 2)).getText().toString());
    }

    @Test
    public void emptyNoMoreAndReset() {
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertTrue(list.getChildAt(0) instanceof EmptyLayout);

        fill(20);
        adapter.notifyDataSetChanged();
        // true, true marks that there is no more data; after that, reaching the end calls no
        // onLoadMore until resetLoadState.
        list.setLoadResult(true, true);
        assertEquals("no more", footer.getText().toString());
        scrollToEnd();
        assertEquals(0, loads);

        list.resetLoadState();
        scrollToEnd();
        assertEquals(1, loads);
    }

    @Test
    public void keepsWorkingAfterDetachAndAttach() {
        fill(20);
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout parent = (FrameLayout) list.getParent();
        // Removing and re-adding the list detaches and reattaches it; inserts and loading at the
        // end must still work afterwards.
        parent.removeView(list);
        parent.addView(list, new FrameLayout.LayoutParams(300, 400));
        fill(5);
        adapter.notifyItemRangeInserted(20, 5);
        scrollToEnd();
        assertEquals(1, loads);
        assertEquals("item 24", ((TextView) list.getChildAt(list.getChildCount() - 2)).getText().toString());
    }

    @Test
    public void checkAutoLoadWaitsWhileTheLastRowIsOffScreen() {
        fill(20);
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // Called by hand with the idle state right after layout, while the last row is still below
        // the 400 px viewport.
        list.checkAutoLoad(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, loads);
    }

    @Test
    public void listWithoutEndViewLoadsAtItsEndAndCanBeCleared() {
        // newList replaces the content with a list that has no empty or end view, while adapter
        // from setUp still holds the shared items.
        newList();
        fill(20);
        list.setAdapter(adapter);
        scrollToEnd();
        assertEquals(1, loads);
        list.setLoadResult(true, false);
        list.resetLoadState();

        list.setAdapter(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }
}
