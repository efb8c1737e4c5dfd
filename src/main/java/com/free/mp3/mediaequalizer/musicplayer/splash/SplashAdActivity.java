/*
 * Provides an activity base class that loads and shows AdMob interstitial, banner and native ads,
 * with each format gated by the shared `Splash_Activity.adModel` configuration. An interstitial is
 * loaded ahead of time into `interstitialAd`. `checkAdGap` shows it only on every `adCount`-th
 * call, and a dismissed ad triggers the next load. Banner and native loaders take the caller's
 * container views, show or hide them, and swap in the ad once it arrives. The banner and native ad
 * objects are kept in fields so `onDestroy` can release them.
 */
package com.free.mp3.mediaequalizer.musicplayer.splash;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.mp3.mediaequalizer.musicplayer.R;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kabouzeid.appthemehelper.common.ATHToolbarActivity;

public class SplashAdActivity extends ATHToolbarActivity {

    /**
     * Holds the preloaded interstitial. It is null until a load succeeds, and it is reset to null
     * once the ad is dismissed or fails to show.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Holds the native ad currently on screen, so it can be destroyed when a newer one replaces it
     * or when the activity is destroyed.
     */
    private com.google.android.gms.ads.nativead.NativeAd nativeAd;
    private com.google.android.gms.ads.AdView bannerAdView;
    /**
     * Static, so the count is shared by every instance and survives between activities. It starts
     * equal to `adCount`, which means the first `checkAdGap` call shows an ad.
     */
    public static int adShowCount = Splash_Activity.adModel.getAdCount();

    /**
     * Converts the screen width from pixels to density-independent units, since adaptive banners
     * are sized in dp. For example, 1080 px at density 2.75 gives 392.7, which the cast truncates
     * to 392.
     */
    private com.google.android.gms.ads.AdSize createAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * With `adCount` 3, calls go: show (the counter is reset to 1), skip (2), skip (3), show. With
     * `adCount` 1, every call shows. Showing does nothing visible if no interstitial is loaded
     * yet.
     */
    public void checkAdGap() {
        if (adShowCount == Splash_Activity.adModel.getAdCount()) {
            showInterstitial();
            adShowCount = 1;
        } else {
            adShowCount++;
        }
    }



    public void loadInterstitial() {
        String adId = Splash_Activity.adModel.getAdMobInter();
        // An empty ID means no interstitial unit is configured, so no request is made and the
        // field keeps its current value.
        if (!adId.equals("")) {
            com.google.android.gms.ads.interstitial.InterstitialAd.load(
                    this,
                    adId,
                    new com.google.android.gms.ads.AdRequest.Builder().build(),
                    new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError interstitialAdError) {
                            Log.e("ss", interstitialAdError.getMessage());
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            SplashAdActivity.this.interstitialAd = interstitialAd;
                            Log.e("ss", "onAdLoaded");
                            interstitialAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Called when fullscreen content is dismissed.
                                            SplashAdActivity.this.interstitialAd = null;
                                            Log.d("TAG", "The ad was dismissed.");
                                            // Preloads the next interstitial right after the
                                            // dismissed one, so a later `showInterstitial` has one
                                            // ready.
                                            loadInterstitial();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                            // Called when fullscreen content failed to show.
                                            SplashAdActivity.this.interstitialAd = null;
                                            Log.d("TAG", "The ad failed to show." + adError.getCode());
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Called when fullscreen content is shown.
                                            Log.d("TAG", "The ad was shown.");
                                        }
                                    });
                        }
                    });
        }
    }

    public void loadInterstitialIfEnabled() {
        if (Splash_Activity.adModel.getIsAdmobEnable() == 1) {
            loadInterstitial();
        }
    }

    /**
     * Binds each asset view from the inflated `ad_unified` layout and fills it from the ad. Absent
     * optional assets are hidden: INVISIBLE keeps their layout space, while the icon uses GONE and
     * collapses it. `setNativeAd` comes last so the SDK registers views that are already
     * populated.
     */
    public void populateNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Headline and media content.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Three gates must all pass before a banner is requested: ads allowed by `AdUtils`, AdMob
     * enabled, and a non-empty banner ID. If any gate fails, `rootAd` is collapsed with GONE.
     */
    public void loadBannerAd(FrameLayout bannerContainer, LinearLayout rootAd) {
        if (AdUtils.canShowAds(this)) {
            if (Splash_Activity.adModel.getIsAdmobEnable() == 1) {
                String bannerId = Splash_Activity.adModel.getAdMobBanner();
                if (!bannerId.equals("")) {
                    rootAd.setVisibility(View.VISIBLE);
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                    // Kept so `onDestroy` can release the banner.
                    bannerAdView = adView;
                    adView.setAdSize(createAdSize());
                    adView.setAdUnitId(bannerId);
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if (bannerContainer != null) {
                                // Clears any earlier banner so only the newly loaded one is inside
                                // the container.
                                bannerContainer.removeAllViews();
                            }
                            bannerContainer.addView(adView);
                        }

                    });
                    adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                    // Empties the container while the request is still pending. The banner view is
                    // added later, in `onAdLoaded`.
                    if (bannerContainer != null) {
                        bannerContainer.removeAllViews();
                    }
                } else {
                    rootAd.setVisibility(View.GONE);
                }
            } else {
                rootAd.setVisibility(View.GONE);
            }
        } else {
            rootAd.setVisibility(View.GONE);
        }
    }


    /**
     * If nothing is loaded, this call shows nothing and starts a load (when AdMob is enabled), so
     * a later call can succeed.
     */
    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            if (Splash_Activity.adModel.getIsAdmobEnable() == 1) {
                loadInterstitial();
            }
            Log.e("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtains the Firebase Analytics instance for this context; the returned object is not
        // kept.
        FirebaseAnalytics.getInstance(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ad objects may still be null if their loads never completed, so each destroy is
        // guarded.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Follows the same gates as the banner but hides views differently. An empty native ID makes
     * `rootAd` INVISIBLE, keeping its space. Ads being disallowed collapses both `rootAd` and the
     * label with GONE. When AdMob is disabled, no visibility is changed.
     */
    public void loadNativeAd(FrameLayout nativeAdContainer, RelativeLayout rootAd, TextView adLabel) {
        if (AdUtils.canShowAds(this)) {
            if (Splash_Activity.adModel.getIsAdmobEnable() == 1) {
                String nativeId = Splash_Activity.adModel.getAdMobNative();
                if (!nativeId.equals("")) {
                    rootAd.setVisibility(View.VISIBLE);
                    com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(this, nativeId);
                    // Runs each time an ad arrives. It inflates a fresh `NativeAdView`, fills it,
                    // and replaces the container's content with it.
                    builder.forNativeAd(loadedAd -> {
                        // Release the previously shown native ad before replacing it.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = loadedAd;
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                        populateNativeAd(loadedAd, adView);
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(adView);
                        // The label stays visible only until an ad is placed.
                        adLabel.setVisibility(View.INVISIBLE);
                    });

                    builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                        // Failure is ignored, so the container and label keep whatever state they
                        // had before the request.
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {

                        }
                    });

                    com.google.android.gms.ads.AdLoader adLoader = builder.build();

                    adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

                } else {
                    rootAd.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            rootAd.setVisibility(View.GONE);
            adLabel.setVisibility(View.GONE);
        }
    }
}
