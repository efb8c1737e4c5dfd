// Stand-in for Meta Audience Network (no registry serves it): no ad network is reached here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * Does nothing, unlike the real initializer.
     */
    public static void initialize(Context context) {
    }
}
