// Stand-in for Google Mobile Ads (no registry serves it): loads a native ad as MobileAds.answerLoad says. The
// ad it delivers has a headline and a body and no other assets.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        // Without withAdListener this throws NullPointerException here, because the method
        // reference needs a listener; the real loader loads without one.
        MobileAds.answerLoad(builder.adUnitId,
                () -> builder.nativeAdListener.onNativeAdLoaded(new NativeAd("Sponsored", "Ad unit " + builder.adUnitId)),
                builder.adListener::onAdFailedToLoad);
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
