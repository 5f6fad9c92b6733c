/*
 * Renders one activity to a PNG. The class named by the screen property, or OpenLockActivity by
 * default, is set up and given thirty 16 ms frames of clock. Its decor view is then drawn into an
 * ARGB bitmap.
 */
package com.tk.simpleui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric: mvn test -Dtest=Launch -Dscreen=com.tk.simpleui.load.LoadActivity
 * starts that screen and writes what it shows to target/LoadActivity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void screen() throws Exception {
        Class<? extends Activity> screen = Class.forName(System.getProperty("screen",
                "com.tk.simpleui.gesturelock.OpenLockActivity")).asSubclass(Activity.class);
        // Animations run frame by frame with the clock, as on a device; the screen is drawn after
        // thirty frames.
        ShadowChoreographer.setPaused(true);
        // setup takes the activity through create, start and resume and makes it visible before
        // the frames run.
        View decor = Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView();
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Bitmap.createBitmap throws when the decor has zero width or height, and FileOutputStream
        // throws if the target directory does not exist.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + screen.getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
