// Stand-in for Google Mobile Ads (no registry serves it): a banner view that loads as MobileAds.answerLoad says
// and then takes the height of its size. It shows no ad content.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void destroy() {
        adListener = null;
    }

    public void loadAd(AdRequest request) {
        // Throws NullPointerException with no listener set, or after destroy, unlike the real
        // view, which loads without a listener.
        MobileAds.answerLoad(adUnitId, adListener::onAdLoaded, adListener::onAdFailedToLoad);
    }
}
