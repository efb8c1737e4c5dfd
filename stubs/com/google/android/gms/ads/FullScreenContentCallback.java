// Stand-in for Google Mobile Ads (no registry serves it): what a full-screen ad tells of its showing.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** The ad was dismissed. */
    public void b() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    /** The ad was shown. */
    public void e() {
    }
}
