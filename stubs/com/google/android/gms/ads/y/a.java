// Stand-in for Google Mobile Ads (no registry serves it): the app-open ad and its load callback, under the
// names the app calls. Loads and shows as MobileAds.answerLoad and answerShow say.
package com.google.android.gms.ads.y;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class a {
    private FullScreenContentCallback callback;

    /** Loads an app-open ad for this unit. */
    public static void b(Context context, String adUnitId, AdRequest request, int orientation, a_2 loadCallback) {
        MobileAds.answerLoad(adUnitId, () -> loadCallback.b(new a()), loadCallback::a);
    }

    public void c(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad over this activity. */
    public void d(Activity activity) {
        MobileAds.answerShow(activity, callback);
    }

    public abstract static class a_2 {
        /** The load failed. */
        public void a(LoadAdError loadAdError) {
        }

        /** The ad was loaded. */
        public void b(a appOpenAd) {
        }
    }
}
