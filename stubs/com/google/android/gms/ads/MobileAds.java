// Stand-in for Google Mobile Ads (no registry serves it). No ad network is reached: a load answers on the
// main looper, where a unit id of the form ca-app-pub-… loads and any other fails; a full-screen ad
// shows as a full-screen dialog over the activity and reports shown, then dismissed when the dialog closes,
// by the user or after SHOWN_MS.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Consumer;

public class MobileAds {
    /** How long a full-screen ad stays on screen before it is dismissed. */
    public static final long SHOWN_MS = 3000;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    public static void answerLoad(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.startsWith("ca-app-pub-")) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(1, "Invalid ad unit id: '" + adUnitId + "'"));
            }
        });
    }

    /**
     * Also stub-only; with a null activity the show fails at once.
     */
    public static void answerShow(Activity activity, FullScreenContentCallback callback) {
        if (activity == null) {
            callback.onAdFailedToShowFullScreenContent(new AdError(0, "No activity to show the ad in"));
            return;
        }
        Dialog ad = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ad.setOwnerActivity(activity);
        TextView text = new TextView(activity);
        text.setText("Ad");
        ad.setContentView(text);
        ad.setOnDismissListener(dialog -> callback.onAdDismissedFullScreenContent());
        ad.show();
        callback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).postDelayed(ad::dismiss, SHOWN_MS);
    }
}
