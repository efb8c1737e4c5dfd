/*
 * Reads user settings from the default SharedPreferences through one lazily created instance.
 */
package com.free.mp3.mediaequalizer.musicplayer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's settings, in the default SharedPreferences.
 */
public final class PreferenceUtil {
    public static final String COLORED_NOTIFICATION = "colored_notification";

    private static PreferenceUtil instance;
    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the instance does not hold on to the activity or
            // service that first asked for it.
            instance = new PreferenceUtil(context.getApplicationContext());
        }
        return instance;
    }

    public boolean coloredNotification() {
        // Colored notifications stay on until the user turns them off.
        return preferences.getBoolean(COLORED_NOTIFICATION, true);
    }
}
