// Stand-in for Google Mobile Ads (no registry serves it): a native ad's assets, under the names the app calls.
// Only the headline and the body are set; the other assets are absent (null).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    private final String headline;
    private final String body;

    public NativeAd(String headline, String body) {
        this.headline = headline;
        this.body = body;
    }

    /** Destroys the ad. */
    public void a() {
    }

    /** The advertiser. */
    public String b() {
        return null;
    }

    public String c() {
        return body;
    }

    /** The call to action. */
    public String d() {
        return null;
    }

    public String e() {
        return headline;
    }

    /** The icon. */
    public Image f() {
        return null;
    }

    public MediaView.MediaContent g() {
        return null;
    }

    /** The price. */
    public String h() {
        return null;
    }

    /** The star rating. */
    public Double j() {
        return null;
    }

    /** The store. */
    public String k() {
        return null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable a();
    }
}
