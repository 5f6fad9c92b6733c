/*
 * Checks that the loading screen's view draws differently at two points of its animation. Native
 * graphics mode makes Canvas calls write real pixels, which sameAs needs to tell the two renders
 * apart.
 */
package com.tk.simpleui.load;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadViewTest {

    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void arcChangesAsTheAnimatorRuns() {
        // Frames then run only as the clock advances, not all at once on each idle.
        ShadowChoreographer.setPaused(true);
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The view is the first child of the activity's root layout, so a change to that layout
        // breaks this lookup.
        View loadView = ((ViewGroup) content.getChildAt(0)).getChildAt(0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap first = render(loadView);
        // The renders are taken at 500 ms and at 1200 ms of clock; equal bitmaps at both times
        // fail the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Bitmap second = render(loadView);
        assertFalse(first.sameAs(second));
    }
}
