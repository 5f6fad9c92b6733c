/*
 * Drives PullDetailLayout, a two-page container, with scripted vertical drags and checks where its
 * own scrollY settles. setUp finds the layout and its first page and scrolls that page's content
 * to its end, the state every upward drag here starts from. After the events, drag draws the
 * window on each frame, because scrolling driven by a Scroller moves only when computeScroll runs
 * during drawing.
 */
package com.tk.simpleui.pulldetail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PullDetailTest {

    private PullDetailActivity activity;
    private PullDetailLayout layout;
    private int pageHeight;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PullDetailActivity.class).setup().get();
        layout = (PullDetailLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup pageOne = (ViewGroup) layout.getChildAt(0);
        pageHeight = pageOne.getMeasuredHeight();
        // With a 1500 px child in a 1000 px page this scrolls to 500, the last reachable offset.
        pageOne.scrollTo(0, pageOne.getChildAt(0).getHeight() - pageHeight);
    }

    /**
     * Drags from y by distance (negative is up) in ten moves, stepMillis apart, then lets the
     * Scroller run, drawing the window each frame as the system does. Returns scrollY just before
     * the finger lifts.
     */
    private int drag(float y, float distance, long stepMillis) {
        long down = SystemClock.uptimeMillis();
        send(down, down, MotionEvent.ACTION_DOWN, y);
        for (int i = 1; i <= 10; i++) {
            send(down, down + i * stepMillis, MotionEvent.ACTION_MOVE, y + distance * i / 10);
        }
        // Read before the up event, so it shows how far the layout followed the finger, not where
        // it snaps to.
        int scrollY = layout.getScrollY();
        send(down, down + 10 * stepMillis, MotionEvent.ACTION_UP, y + distance);
        // A 1 x 1 bitmap is enough, since only the draw pass matters here, not its pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 120; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
        return scrollY;
    }

    private void send(long down, long time, int action, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, 100, y, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragUpSnapsToDetailAndDragDownReturns() {
        // Half a page up in 200 ms moves far enough to land on the second page, with scrollY equal
        // to one page height.
        drag(pageHeight - 20, -pageHeight / 2f, 20);
        assertEquals(pageHeight, layout.getScrollY());

        drag(20, pageHeight / 2f, 20);
        assertEquals(0, layout.getScrollY());
    }

    @Test
    public void shortSlowDragSnapsBack() {
        // 200 ms steps make the drag slow; scrollY is about an eighth of a page while the finger
        // is down, with 1 px allowed for int rounding, and it returns to 0 after release.
        assertEquals(pageHeight / 8, drag(pageHeight - 20, -pageHeight / 8f, 200), 1);
        assertEquals(0, layout.getScrollY());
    }

    @Test
    public void pagesSitAtTheLayoutsOwnCornerAndDragsWorkAfterReattach() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.removeView(layout);
        // The margins give the layout a non-zero offset in its parent, to show that its pages are
        // placed in its own coordinates.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(content.getWidth() - 20, content.getHeight() - 50);
        params.setMargins(20, 50, 0, 0);
        content.addView(layout, params);
        content.removeView(layout);
        content.addView(layout, params);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pageOne = (ViewGroup) layout.getChildAt(0);
        assertEquals(0, pageOne.getLeft());
        assertEquals(0, pageOne.getTop());
        assertEquals(pageOne.getHeight(), layout.getChildAt(1).getTop());

        pageOne.scrollTo(0, pageOne.getChildAt(0).getHeight() - pageOne.getHeight());
        drag(pageOne.getHeight() - 20, -pageOne.getHeight() / 2f, 20);
        assertEquals(pageOne.getHeight(), layout.getScrollY());
        content.removeView(layout);
    }
}
