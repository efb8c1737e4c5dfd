/*
 * Decides whether ads may show, reading the purchase flag through a new PurchasePrefs on every
 * call.
 */
package com.free.mp3.mediaequalizer.musicplayer.splash;

import android.content.Context;

import com.free.mp3.mediaequalizer.musicplayer.purchase.PurchasePrefs;

public class AdUtils {

    /**
     * Ads show until the user has removed them with a subscription.
     */
    public static boolean canShowAds(Context context) {
        return !new PurchasePrefs(context).isAdRemoved();
    }
}
