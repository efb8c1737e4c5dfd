// Stand-in for Firebase Analytics (no registry serves it): nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    /**
     * The context is ignored.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }
}
