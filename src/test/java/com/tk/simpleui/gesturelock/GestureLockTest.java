/*
 * Drives GesureLockView with synthetic touch paths on the lock screens and checks the toast each
 * gesture ends with. draw turns cell indices into centre points at the view's current size, using
 * the view's own row * size + column numbering. It sends one down, ten moves per segment and one
 * up, all sharing one down time.
 */
package com.tk.simpleui.gesturelock;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tk.simpleui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /**
     * Draws through the centres of the given cells of a size x size grid, in small steps.
     */
    static void draw(GesureLockView view, int size, int... cells) {
        float cellW = view.getWidth() / (float) size, cellH = view.getHeight() / (float) size;
        long t = SystemClock.uptimeMillis();
        // Cell 7 on 3 x 3 is column 7 % 3 = 1 and row 7 / 3 = 2, so its centre is at (1.5 cellW,
        // 2.5 cellH).
        float x = (cells[0] % size + 0.5f) * cellW, y = (cells[0] / size + 0.5f) * cellH;
        send(view, t, MotionEvent.ACTION_DOWN, x, y);
        // The first segment runs from cells[0] to itself, ten moves at one point that select
        // nothing new.
        for (int cell : cells) {
            float toX = (cell % size + 0.5f) * cellW, toY = (cell / size + 0.5f) * cellH;
            // Tenth steps stay well inside each disc: on a 300 px 3 x 3 view a 100 px segment
            // moves 10 px at a time, against a 25 px radius.
            for (int step = 1; step <= 10; step++) {
                send(view, t, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y + (toY - y) * step / 10);
            }
            x = toX;
            y = toY;
        }
        send(view, t, MotionEvent.ACTION_UP, x, y);
    }

    private static void send(GesureLockView view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void levelZeroUnlocksAndOtherGesturesFail() {
        Activity activity = Robolectric.buildActivity(OpenLockActivity.class).setup().get();
        GesureLockView lockView = activity.findViewById(R.id.lock_view);
        assertEquals("密码：0124678", ((TextView) activity.findViewById(R.id.tv_psd)).getText().toString());

        draw(lockView, 3, 0, 1, 2, 4, 6, 7, 8);
        assertEquals("成功解锁", ShadowToast.getTextOfLatestToast());

        draw(lockView, 3, 0, 1, 2, 5, 8);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hardestLevelSwitchesPatternAndGrid() {
        Activity activity = Robolectric.buildActivity(OpenLockActivity.class).setup().get();
        GesureLockView lockView = activity.findViewById(R.id.lock_view);
        // After the click the view uses a 5 x 5 grid, which is why draw below is given size 5.
        activity.findViewById(R.id.btn_hentail).performClick();
        assertEquals("密码：05107894", ((TextView) activity.findViewById(R.id.tv_psd)).getText().toString());

        // 10 to 7 is a knight's move: the finger passes between two circles and selects neither.
        draw(lockView, 5, 0, 5, 10, 7, 8, 9, 4);
        assertEquals("成功解锁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setButtonOpensReadOut() {
        Activity activity = Robolectric.buildActivity(OpenLockActivity.class).setup().get();
        activity.findViewById(R.id.btn_set).performClick();
        // getNextStartedActivity returns the intent the click passed to startActivity, without
        // starting it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetLockActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void readOutReportsCellsOfTheChosenGrid() {
        Activity activity = Robolectric.buildActivity(SetLockActivity.class).setup().get();
        GesureLockView lockView = activity.findViewById(R.id.lock_view);
        activity.findViewById(R.id.btn_hard).performClick();

        // Back over 0 does not select it twice.
        draw(lockView, 4, 0, 1, 0, 5, 10, 15);
        // Cells 0, 1, 5, 10 and 15 are joined with no separator, so five cells give seven digits.
        assertEquals("0151015", ShadowToast.getTextOfLatestToast());

        // A touch that meets no circle reports nothing.
        ShadowToast.reset();
        // (1, 1) lies in cell 0 but far outside its disc, so neither down nor up selects anything;
        // the reset above lets assertNull show that no toast followed.
        GestureLockTest.send(lockView, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1);
        GestureLockTest.send(lockView, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
