/*
 * Stores two boolean flags, ads removed and skip enabled, in a private SharedPreferences file
 * named after the app_name string. Both flags read as false until they are set.
 */
package com.free.mp3.mediaequalizer.musicplayer.purchase;

import android.content.Context;
import android.content.SharedPreferences;

import com.free.mp3.mediaequalizer.musicplayer.R;

public class PurchasePrefs {

    private final SharedPreferences preferences;
    /**
     * A single editor is reused for every write, and apply queues each change for disk without
     * blocking the caller.
     */
    private final SharedPreferences.Editor editor;

    public PurchasePrefs(Context context) {
        preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public boolean getFlag(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean isAdRemoved() {
        return getFlag("isRemoveAd", false);
    }

    public boolean isSkipEnabled() {
        return getFlag("isSkip", false);
    }

    public void setAdRemoved(boolean isAdRemoved) {
        editor.putBoolean("isRemoveAd", isAdRemoved);
        editor.apply();
    }

    public void setSkipEnabled(boolean isSkip) {
        editor.putBoolean("isSkip", isSkip);
        editor.apply();
    }
}
