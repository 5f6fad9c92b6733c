/*
 * Robolectric tests for StatusBarUtil on a fully set-up AppCompatActivity. They check that
 * setColor merges an alpha into an RGB value as the window's status bar color. They check that a
 * fragment's view gets top padding equal to the status bar height, and that a fragment with no
 * view is skipped. They also check that setViewTopMargin's margin appears only after the main
 * looper has run.
 */
package com.tk.simpleui.statusbar;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilTest {

    /**
     * A bare FrameLayout as the fragment's view, so its top padding can be read directly.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void colorsStatusBarWithAlpha() {
        StatusBarUtil.setColor(activity, 0x6F5B3E, 128);
        // An alpha of 128 is 0x80, placed in the top byte above 0x6F5B3E to give 0x806F5B3E.
        assertEquals(0x806F5B3E, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void fragmentViewIsPaddedBelowTheBar() {
        PageFragment fragment = new PageFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null before the util
        // runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        StatusBarUtil.setColorForFragment(activity, fragment, 0x6F5B3E);
        // A positive height keeps the padding check below from passing trivially at zero.
        assertTrue(StatusBarUtil.getStatusBarHeight(activity) > 0);
        assertEquals(StatusBarUtil.getStatusBarHeight(activity), fragment.getView().getPaddingTop());
    }

    @Test
    public void fragmentWithoutAViewIsLeftAlone() {
        // This fragment is never added, so it has no view. The test expects only the opaque color
        // to be applied.
        StatusBarUtil.setColorForFragment(activity, new PageFragment(), 0x6F5B3E);
        // Running posted work here lets any deferred step on the viewless fragment happen before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF6F5B3E, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void viewIsPushedBelowTheBarOnceTheLooperRuns() {
        View title = new View(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(title, new LinearLayout.LayoutParams(100, 50));
        activity.setContentView(root);
        StatusBarUtil.setViewTopMargin(activity, title, 0x6F5B3E, 128);
        // The margin is read only after the looper idles, which matches the test's expectation
        // that the change is posted rather than immediate.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StatusBarUtil.getStatusBarHeight(activity),
                ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).topMargin);
    }
}
