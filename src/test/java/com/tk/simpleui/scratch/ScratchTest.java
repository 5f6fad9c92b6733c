/*
 * Checks ScratchView in ScratchActivity by sending scripted touches. It then reads the toast count
 * to see whether the card won and reads the view's pixels to see which paths were cleared. scratch
 * covers a chosen share of the card from its top left corner, and toastsAfterCheck waits on the
 * main looper for the view's result.
 */
package com.tk.simpleui.scratch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tk.simpleui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {

    private ScratchActivity activity;
    private ScratchView scratchView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ScratchActivity.class).setup().get();
        scratchView = activity.findViewById(R.id.scratch_view);
    }

    /**
     * Returns the view's dispatch result, so a test can see when the view stops taking touches.
     */
    private boolean send(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = scratchView.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /**
     * Zigzags over the top left fraction of the card, a stroke every 30 px, then lifts the finger.
     */
    private void scratch(float fraction) {
        int width = (int) (scratchView.getWidth() * fraction);
        int height = (int) (scratchView.getHeight() * fraction);
        send(MotionEvent.ACTION_DOWN, 0, 0);
        // Rows run to height + 30 and y is clamped, so the last row sits on the bottom edge: with
        // height 200 the rows are at 0, 30, ..., 180 and then 200.
        for (int y = 0; y <= height + 30; y += 30) {
            for (int x = 0; x <= width; x += 10) {
                // Even rows go left to right and odd rows go back, so each row starts where the
                // last one ended.
                send(MotionEvent.ACTION_MOVE, (y / 30) % 2 == 0 ? x : width - x, Math.min(y, height));
            }
        }
        send(MotionEvent.ACTION_UP, 0, height);
    }

    /**
     * Waits, a bounded time, for the background count to come back to the main thread with the
     * expected toast.
     */
    private int toastsAfterCheck(int expected) throws InterruptedException {
        // At most 60 waits of 50 ms, about 3 s; if the count never reaches expected, whatever
        // arrived is returned, which is how the no-win case is checked.
        for (int i = 0; i < 60 && ShadowToast.shownToastCount() < expected; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.shownToastCount();
    }

    @Test
    public void scratchingMostOfTheCardWinsAndAgainResets() throws InterruptedException {
        scratch(1);
        assertEquals(1, toastsAfterCheck(1));
        assertEquals("恭喜，中奖了!", ShadowToast.getTextOfLatestToast());
        // After a win the view no longer handles a down event.
        assertFalse(send(MotionEvent.ACTION_DOWN, 10, 10));

        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the root's second child resets the card before the second scratch.
        root.getChildAt(1).performClick();
        scratch(1);
        assertEquals(2, toastsAfterCheck(2));
    }

    @Test
    public void scratchingACornerWinsNothing() throws InterruptedException {
        scratch(0.2f);
        assertEquals(0, toastsAfterCheck(1));
    }

    @Test
    public void slowDragClearsItsWholePath() {
        send(MotionEvent.ACTION_DOWN, 20, 100);
        for (int x = 22; x <= 200; x += 2) {
            send(MotionEvent.ACTION_MOVE, x, 100);
        }
        Bitmap bitmap = Bitmap.createBitmap(scratchView.getWidth(), scratchView.getHeight(), Bitmap.Config.ARGB_8888);
        scratchView.draw(new Canvas(bitmap));
        // Both the midpoint and the far end of the 2 px steps are cleared; native graphics mode
        // makes these pixel reads reflect real drawing.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(100, 100));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(200, 100));
    }
}
