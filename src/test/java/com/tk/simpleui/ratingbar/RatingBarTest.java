/*
 * Checks TRatingbar in RatingBarActivity by tapping at chosen x positions and by setting values
 * directly. Each test starts from the activity's rating of 2.5 and then reads the rating and the
 * latest toast.
 */
package com.tk.simpleui.ratingbar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tk.simpleui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RatingBarTest {

    private TRatingbar ratingbar;

    @Before
    public void setUp() {
        RatingBarActivity activity = Robolectric.buildActivity(RatingBarActivity.class).setup().get();
        ratingbar = activity.findViewById(R.id.ratingbar);
    }

    private void tap(float x) {
        long now = SystemClock.uptimeMillis();
        // Down and up come at the same x and time, at the vertical middle of the bar.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, ratingbar.getHeight() / 2f, 0);
            ratingbar.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void tapOnThirdStarRatesThree() {
        assertEquals(2.5f, ratingbar.getRating(), 0);
        // Five stars and four gaps share the width; the third star's middle is at 2.5 of the five.
        tap(ratingbar.getWidth() * 2.5f / 5);
        assertEquals(3f, ratingbar.getRating(), 0);
        assertEquals("3星", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOutsideChangesNothing() {
        // Ten px past the right edge, beyond every star.
        tap(ratingbar.getWidth() + 10);
        assertEquals(2.5f, ratingbar.getRating(), 0);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setRatingIgnoresValuesOutsideTheStars() {
        ratingbar.setRating(-1);
        // Both out-of-range values are dropped, while 5 below is accepted, so the upper bound is
        // inclusive.
        ratingbar.setRating(6);
        assertEquals(2.5f, ratingbar.getRating(), 0);
        ratingbar.setRating(5);
        assertEquals(5f, ratingbar.getRating(), 0);
    }

    @Test
    public void drawsARatingWithATinyFraction() {
        ratingbar.setRating(2.01f);
        // There is no assertion: the test passes as long as drawing a rating of 2.01, a hundredth
        // of a star past 2, throws nothing.
        ratingbar.draw(new Canvas(Bitmap.createBitmap(ratingbar.getWidth(), ratingbar.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
