/*
 * Shows the main layout and asks the SplashAdActivity base class to load its interstitial, banner
 * and native ads into the layout's slots.
 */
package com.free.mp3.mediaequalizer.musicplayer.ui.activities;

import android.os.Bundle;

import com.free.mp3.mediaequalizer.musicplayer.R;
import com.free.mp3.mediaequalizer.musicplayer.splash.SplashAdActivity;

/**
 * The main screen, with a banner slot and a native ad slot that SplashAdActivity fills.
 */
public class MainActivity extends SplashAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadInterstitialIfEnabled();
        // The slots are looked up after setContentView, because before it findViewById would
        // return null.
        loadBannerAd(findViewById(R.id.banner_container), findViewById(R.id.banner_root));
        loadNativeAd(findViewById(R.id.native_container), findViewById(R.id.native_root), findViewById(R.id.native_label));
    }
}
