// Stand-in for Google Mobile Ads (no registry serves it): a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The anchored adaptive banner size for this width: a standard 50 dp high banner. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Always 50 dp here, while the real adaptive height depends on the width.
        return new AdSize(width, 50);
    }
}
