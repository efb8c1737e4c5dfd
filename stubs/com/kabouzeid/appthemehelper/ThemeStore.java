// Stand-in for appthemehelper's theme store (no registry serves it): the theme's primary and accent colours,
// and the version it was configured at, kept in SharedPreferences.
package com.kabouzeid.appthemehelper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

public class ThemeStore {
    public static final String PREFS = "app_theme";
    private final Context context;
    private final SharedPreferences.Editor editor;

    private ThemeStore(Context context) {
        this.context = context;
        this.editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
    }

    public static ThemeStore editTheme(Context context) {
        return new ThemeStore(context);
    }

    /** Whether the theme is configured at this version. A first ask for a newer version records it and answers false. */
    public static boolean isConfigured(Context context, int version) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (version <= prefs.getInt("configured_version", -1)) {
            return true;
        }
        prefs.edit().putInt("configured_version", version).commit();
        return false;
    }

    public ThemeStore primaryColorRes(int colorRes) {
        editor.putInt("primary_color", ContextCompat.getColor(context, colorRes));
        return this;
    }

    public ThemeStore accentColorRes(int colorRes) {
        editor.putInt("accent_color", ContextCompat.getColor(context, colorRes));
        return this;
    }

    public void commit() {
        editor.commit();
    }
}
