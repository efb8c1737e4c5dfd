/*
 * Checks the app-open ad that AppOpenManager shows when the app returns to the foreground, driving
 * MainActivity through Robolectric and counting shown dialogs. Each test sets
 * Splash_Activity.adModel, moves the screen to the background and back, and reads how many ads
 * have shown so far.
 */
package com.free.mp3.mediaequalizer.musicplayer;

import static com.free.mp3.mediaequalizer.musicplayer.Screens.UNIT;
import static com.free.mp3.mediaequalizer.musicplayer.Screens.ads;
import static com.free.mp3.mediaequalizer.musicplayer.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.free.mp3.mediaequalizer.musicplayer.splash.AppOpenManager;
import com.free.mp3.mediaequalizer.musicplayer.splash.Splash_Activity;
import com.free.mp3.mediaequalizer.musicplayer.ui.activities.MainActivity;
import com.google.android.gms.ads.MobileAds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    @Rule
    public final AndroidxStartupRule androidxStartup = new AndroidxStartupRule();

    /** The app goes to the background (ProcessLifecycleOwner sends ON_STOP 700 ms later) and comes back. */
    private static void backAndForth(ActivityController<MainActivity> screen) {
        screen.pause().stop();
        // Idling for 1000 ms goes past the 700 ms delay, so ON_STOP has already been sent before
        // the screen comes back.
        idle(1000);
        screen.restart().resume();
        idle(0);
    }

    private static int adsShown() {
        // Counts every dialog shown since the test began, not only the ones still showing.
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void backInTheForegroundTheLoadedAdShowsOnTheCurrentScreen() {
        Splash_Activity.adModel = ads("", "", "", UNIT);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        assertEquals("first foreground: nothing to show yet", 0, adsShown());

        backAndForth(screen);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The ad is shown as a dialog owned by the activity that is in front.
        assertSame(screen.get(), ad.getOwnerActivity());
        idle(MobileAds.SHOWN_MS);
    }

    @Test
    public void noAdWhenOneIsShowingOrTheLoadedOneIsOlderThanFourHoursOrNoneLoads() throws Exception {
        Splash_Activity.adModel = ads("", "", "", "not-a-unit");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        backAndForth(screen);
        assertEquals("the unit failed to load", 0, adsShown());

        Splash_Activity.adModel = ads("", "", "", UNIT);
        // Two returns after switching to a working unit end with one ad shown. A third return,
        // while that ad is still showing, adds none.
        backAndForth(screen);
        backAndForth(screen);
        assertEquals(1, adsShown());
        backAndForth(screen);
        assertEquals("one is showing already", 1, adsShown());
        // Once SHOWN_MS has passed, the first ad no longer counts as showing, so only the loaded
        // ad's age can stop the next one.
        idle(MobileAds.SHOWN_MS);

        Field loadTime = AppOpenManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // Five hours, 5 * 3,600,000 = 18,000,000 ms, is past the four-hour limit named by the
        // test. That return shows nothing, and the next one shows a freshly loaded ad.
        loadTime.setLong(appOpenManager(), System.currentTimeMillis() - 5 * 3600_000L);
        backAndForth(screen);
        assertEquals("loaded five hours ago", 1, adsShown());
        backAndForth(screen);
        assertEquals("a fresh one", 2, adsShown());
        idle(MobileAds.SHOWN_MS);
    }

    private static AppOpenManager appOpenManager() throws Exception {
        // App registers AppOpenManager as an activity lifecycle callback, so the test finds it in
        // the Application's private callback list to reach its loadTime.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        for (Object callback : (List<?>) callbacks.get(RuntimeEnvironment.getApplication())) {
            if (callback instanceof AppOpenManager) {
                return (AppOpenManager) callback;
            }
        }
        throw new AssertionError("App registered no AppOpenManager");
    }
}
