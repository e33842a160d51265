/*
 * Drives the app's launch path under Robolectric: the package manager's launch intent builds the
 * splash, and the tests then wait with Thread.sleep, so they rely on the splash delay passing in
 * wall-clock time rather than on the looper being advanced.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the host launches the manifest's launcher activity, the splash's timer runs out, and
 * the name of the screen that opened is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensStartScreenAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Splash_Activity> splash = Robolectric.buildActivity(Splash_Activity.class, launch).setup();

        Intent opened = null;
        // Polls up to 100 times at 100 ms, about ten seconds in all; if nothing opens, opened
        // stays null and getComponent below throws a NullPointerException.
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(100);
            opened = shadowOf(app).getNextStartedActivity();
        }
        String screen = opened.getComponent().getClassName();
        System.out.println("Opened: " + screen.substring(screen.lastIndexOf('.') + 1));
        assertEquals(StartActivity.class.getName(), screen);
        // The splash must finish itself after starting the next screen, or back would return to
        // it.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void leavingTheSplashOpensNothingLater() throws Exception {
        // The splash is paused at once, before its delay can run out.
        Robolectric.buildActivity(Splash_Activity.class).setup().pause();
        // The 3.5 s wait must outlast the splash delay; otherwise the null check below would pass
        // even if the splash still opened a screen later.
        Thread.sleep(3500);

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
