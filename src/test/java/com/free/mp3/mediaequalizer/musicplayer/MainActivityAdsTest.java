/*
 * Checks how MainActivity's ad slots respond to Splash_Activity.adModel and to the ad-removed
 * purchase flag, and how often checkAdGap shows an interstitial. Each test sets the static model,
 * and where needed SplashAdActivity.adShowCount, before building the screen, because the activity
 * reads both.
 */
package com.free.mp3.mediaequalizer.musicplayer;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static com.free.mp3.mediaequalizer.musicplayer.Screens.UNIT;
import static com.free.mp3.mediaequalizer.musicplayer.Screens.ads;
import static com.free.mp3.mediaequalizer.musicplayer.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.free.mp3.mediaequalizer.musicplayer.purchase.PurchasePrefs;
import com.free.mp3.mediaequalizer.musicplayer.splash.SplashAdActivity;
import com.free.mp3.mediaequalizer.musicplayer.splash.Splash_Activity;
import com.free.mp3.mediaequalizer.musicplayer.splash.model.AdModel;
import com.free.mp3.mediaequalizer.musicplayer.ui.activities.MainActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsTest {
    @Rule
    public final AndroidxStartupRule androidxStartup = new AndroidxStartupRule();

    private static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle(0) runs whatever the ad loads posted to the main looper, so the slots are filled
        // before the test checks them.
        idle(0);
        return main;
    }

    @Test
    public void bannerAndNativeAdShowOnTheMainScreen() {
        Splash_Activity.adModel = ads(UNIT, UNIT, UNIT, "");
        MainActivity main = mainScreen();
        assertEquals(VISIBLE, main.findViewById(R.id.banner_root).getVisibility());
        assertTrue(((ViewGroup) main.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        NativeAdView ad = (NativeAdView) ((ViewGroup) main.findViewById(R.id.native_container)).getChildAt(0);
        // These headline, body, call-to-action and icon visibilities fix how the loaded native
        // ad's fields are bound to its views.
        assertEquals("Sponsored", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(VISIBLE, ad.findViewById(R.id.ad_body).getVisibility());
        assertEquals(INVISIBLE, ad.findViewById(R.id.ad_call_to_action).getVisibility());
        assertEquals(GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals(INVISIBLE, main.findViewById(R.id.native_label).getVisibility());
    }

    @Test
    public void adSlotsCloseWhenAdsAreRemovedOrHaveNoUnit() {
        Splash_Activity.adModel = ads(UNIT, UNIT, UNIT, "");
        // The flag is stored in the purchase preferences and outlives the screen, so it is cleared
        // again before the second half of the test.
        new PurchasePrefs(RuntimeEnvironment.getApplication()).setAdRemoved(true);
        MainActivity removed = mainScreen();
        assertEquals(GONE, removed.findViewById(R.id.banner_root).getVisibility());
        assertEquals(GONE, removed.findViewById(R.id.native_root).getVisibility());
        assertEquals(GONE, removed.findViewById(R.id.native_label).getVisibility());

        new PurchasePrefs(RuntimeEnvironment.getApplication()).setAdRemoved(false);
        Splash_Activity.adModel = ads("", UNIT, "", "");
        MainActivity noUnits = mainScreen();
        assertEquals(GONE, noUnits.findViewById(R.id.banner_root).getVisibility());
        // With only the second unit set, the banner slot is removed (GONE) but the native slot is
        // only hidden (INVISIBLE), so it keeps its space.
        assertEquals(INVISIBLE, noUnits.findViewById(R.id.native_root).getVisibility());
    }

    @Test
    public void anInterstitialShowsOnceEveryAdCountCalls() {
        AdModel model = ads("", UNIT, "", "");
        model.setAdCount(3);
        Splash_Activity.adModel = model;
        // adShowCount is static, so it is set explicitly. With it and the ad count both at 3, the
        // first call shows an interstitial.
        SplashAdActivity.adShowCount = 3;
        MainActivity main = mainScreen();
        List<Integer> shown = new ArrayList<>();
        // The list records the running total of shown dialogs. The values 1, 1, 1, 2 mean that
        // calls one and four each showed an interstitial, with two calls between them, so one
        // shows every 3 calls.
        for (int call = 1; call <= 4; call++) {
            main.checkAdGap();
            shown.add(ShadowDialog.getShownDialogs().size());
            idle(MobileAds.SHOWN_MS);
        }
        assertEquals(Arrays.asList(1, 1, 1, 2), shown);
    }

    @Test
    public void withNoInterstitialLoadedACallLoadsOneAndShowsNothing() {
        AdModel model = ads("", "", "", "");
        Splash_Activity.adModel = model;
        SplashAdActivity.adShowCount = 1;
        MainActivity main = mainScreen();
        // model is still Splash_Activity.adModel, so the activity sees the new unit without being
        // rebuilt.
        model.setAdMobInter(UNIT);
        main.checkAdGap();
        // The first call finds no loaded interstitial and only starts a load, which idle(0)
        // completes. The second call then shows it.
        idle(0);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        main.checkAdGap();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        idle(MobileAds.SHOWN_MS);
    }
}
