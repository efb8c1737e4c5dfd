/*
 * Shared helpers for the Robolectric screen tests: idle moves the main looper's clock forward so
 * posted and delayed work runs, next pops one started activity off the application's queue so each
 * start is seen once, and ads builds an AdModel with AdMob switched on and the four given units.
 */
package com.free.mp3.mediaequalizer.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.free.mp3.mediaequalizer.musicplayer.splash.model.AdModel;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * What the tests share: letting time pass, the next screen started, and an ad config.
 */
final class Screens {
    static final String UNIT = "ca-app-pub-0000000000000000/1000000001";

    /**
     * idleFor runs every task due within the span, so idle(0) runs only work that is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen started, by class name, or null. */
    static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static AdModel ads(String banner, String interstitial, String nativeAd, String appOpen) {
        AdModel model = new AdModel();
        model.setIsAdmobEnable(1);
        model.setAdMobBanner(banner);
        model.setAdMobInter(interstitial);
        model.setAdMobNative(nativeAd);
        model.setAdMobAppOpen(appOpen);
        return model;
    }
}
