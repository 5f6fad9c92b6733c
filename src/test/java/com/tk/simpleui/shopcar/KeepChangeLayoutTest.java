/*
 * Robolectric tests for the KeepChangeLayout counter. setUp builds a fresh stepper for each test
 * from an attribute set that caps the count at 3 and places it in an activity. The tests then
 * drive its first and third children with synthetic touch events and read getNowSum. One test
 * checks that the count stays between 0 and the cap. The other checks that holding a button adds
 * further steps as the paused main looper's clock advances.
 */
package com.tk.simpleui.shopcar;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tk.simpleui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeepChangeLayoutTest {

    private KeepChangeLayout stepper;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The countSum of 3 is the upper bound asserted in countStaysWithinZeroAndSum.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.minusImg, "@drawable/star_empty")
                .addAttribute(R.attr.plusImg, "@drawable/star_full")
                .addAttribute(R.attr.countTextSize, "18sp")
                .addAttribute(R.attr.countTextColor, "#FF333333")
                .addAttribute(R.attr.countSum, "3")
                .build();
        stepper = new KeepChangeLayout(activity, attrs);
        activity.setContentView(stepper);
    }

    private void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, so the event carries no hold duration; (1,1) lies
        // inside the button's bounds. The event is recycled after dispatch because obtain draws it
        // from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * DOWN and UP are sent back to back with no looper time passing, so each press should add
     * exactly one step and never a repeat.
     */
    private void press(View button, int times) {
        for (int i = 0; i < times; i++) {
            touch(button, MotionEvent.ACTION_DOWN);
            touch(button, MotionEvent.ACTION_UP);
        }
    }

    @Test
    public void countStaysWithinZeroAndSum() {
        // The test treats child 0 as minus and child 2 as plus.
        View minus = stepper.getChildAt(0), plus = stepper.getChildAt(2);
        assertEquals(0, stepper.getNowSum());
        press(plus, 1);
        assertEquals(1, stepper.getNowSum());
        // From 1, four more presses would reach 5, but the count stops at the cap of 3. The five
        // minus presses below likewise go from 3 down to 0 and stop there.
        press(plus, 4);
        assertEquals(3, stepper.getNowSum());
        press(minus, 5);
        assertEquals(0, stepper.getNowSum());
    }

    @Test
    public void holdingPlusRepeatsEvery300ms() {
        View plus = stepper.getChildAt(2);
        // ACTION_DOWN alone already steps once, taking the count from 0 to 1.
        touch(plus, MotionEvent.ACTION_DOWN);
        assertEquals(1, stepper.getNowSum());
        // At 299 ms the repeat has not fired yet. One more millisecond reaches 300 and adds the
        // second step, and each further 300 ms adds another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(1, stepper.getNowSum());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, stepper.getNowSum());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(3, stepper.getNowSum());
        touch(plus, MotionEvent.ACTION_UP);
        assertEquals(3, stepper.getNowSum());
    }
}
