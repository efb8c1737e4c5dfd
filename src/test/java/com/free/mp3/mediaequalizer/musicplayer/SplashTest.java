/*
 * Runs Splash_Activity under Robolectric and checks where it goes. The ad config it reads is saved
 * to the "admodel" preferences. Then an app-open ad dialog holds the next screen for
 * MobileAds.SHOWN_MS, or the next screen starts at once, or it starts after two seconds when
 * offline or when the database can't be read. Each case is set up through the firebase.database
 * system property, which names a JSON file, and through BillingClient's owned products; both are
 * cleared after each test. The next screen is SubscriptionActivity, or MainActivity once skip is
 * on.
 */
package com.free.mp3.mediaequalizer.musicplayer;

import static com.free.mp3.mediaequalizer.musicplayer.Screens.idle;
import static com.free.mp3.mediaequalizer.musicplayer.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.billingclient.api.BillingClient;
import com.free.mp3.mediaequalizer.musicplayer.purchase.PurchasePrefs;
import com.free.mp3.mediaequalizer.musicplayer.purchase.SubscriptionActivity;
import com.free.mp3.mediaequalizer.musicplayer.splash.Splash_Activity;
import com.free.mp3.mediaequalizer.musicplayer.ui.activities.MainActivity;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public final AndroidxStartupRule androidxStartup = new AndroidxStartupRule();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Owned products sit in a static set in BillingClient, so without this reset an owned
     * subscription would carry into later tests.
     */
    @After
    public void resetStandIns() {
        System.clearProperty("firebase.database");
        BillingClient.setOwnedForTest();
    }

    /**
     * The user text is spliced in as raw JSON, so database("null") writes {"user": null} and
     * callers must quote strings themselves.
     */
    private static void database(String user) throws Exception {
        File file = File.createTempFile("firebase-database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("{\"user\": " + user + "}").getBytes());
        System.setProperty("firebase.database", file.getPath());
    }

    private static void splash() {
        Robolectric.buildActivity(Splash_Activity.class).setup();
    }

    @Test
    public void adConfigFromTheDatabaseThenTheAppOpenAdThenTheSubscriptionScreen() {
        Robolectric.buildActivity(Splash_Activity.class).setup();
        idle(0);
        SharedPreferences saved = app.getSharedPreferences("admodel", Context.MODE_PRIVATE);
        assertEquals(1, saved.getInt("isAdmobEnable", 0));
        assertEquals("ca-app-pub-0000000000000000/1000000004", saved.getString("adMobAppOpen", ""));
        assertEquals(3, saved.getInt("adCount", 0));
        assertFalse(new PurchasePrefs(app).isAdRemoved());
        // While the ad dialog shows, no next screen has been started yet.
        assertTrue("app-open ad shown", ShadowDialog.getLatestDialog().isShowing());
        assertNull(next());

        // The intent is read directly, not through next(), because its fromSplash extra is checked
        // as well.
        idle(MobileAds.SHOWN_MS);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromSplash", false));
    }

    @Test
    public void withoutAnAppOpenAdTheNextScreenOpensAtOnce() throws Exception {
        // No user entry means no ad config, so nothing holds the next screen back.
        database("null");
        splash();
        idle(0);
        assertEquals(SubscriptionActivity.class.getName(), next());

        database("{\"isAdmobEnable\": 0, \"adMobAppOpen\": \"" + Screens.UNIT + "\"}");
        splash();
        idle(0);
        assertEquals(SubscriptionActivity.class.getName(), next());

        database("{\"isAdmobEnable\": 1, \"adMobAppOpen\": \"\"}");
        splash();
        idle(0);
        assertEquals(SubscriptionActivity.class.getName(), next());

        // getLatestDialog is null only if no dialog has shown at any point in this test, so this
        // check also covers the earlier cases.
        database("{\"isAdmobEnable\": 1, \"adMobAppOpen\": \"not-a-unit\"}");
        new PurchasePrefs(app).setSkipEnabled(true);
        splash();
        idle(0);
        assertEquals(MainActivity.class.getName(), next());
        assertNull("no ad shown", ShadowDialog.getLatestDialog());

        // With no database file the first test shows an ad. Here the owned monthly_subscribe marks
        // ads removed and none shows, while the skip flag set above still leads to MainActivity.
        System.clearProperty("firebase.database");
        BillingClient.setOwnedForTest("monthly_subscribe");
        splash();
        idle(0);
        assertTrue(new PurchasePrefs(app).isAdRemoved());
        assertEquals(MainActivity.class.getName(), next());
        assertNull("no ad shown", ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineOrOnADatabaseErrorTheNextScreenOpensAfterTwoSeconds() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        splash();
        // Two seconds in total, 1900 then 100 ms, bring the fallback start; the ten further
        // seconds prove it fires only once.
        idle(1900);
        assertNull(next());
        idle(100);
        assertEquals(SubscriptionActivity.class.getName(), next());
        idle(10000);
        assertNull("opened once", next());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Online again, but an unreadable file takes the same two-second path.
        System.setProperty("firebase.database", "no-such-file.json");
        splash();
        idle(1900);
        assertNull(next());
        idle(100);
        assertEquals(SubscriptionActivity.class.getName(), next());
    }
}
