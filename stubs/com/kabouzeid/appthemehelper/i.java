// Stand-in for appthemehelper's theme store (no registry serves it), under the name the app calls: the theme's
// primary and accent colours, and the version it was configured at, kept in SharedPreferences.
package com.kabouzeid.appthemehelper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

public class i {
    public static final String PREFS = "app_theme";
    private final Context context;
    private final SharedPreferences.Editor editor;

    private i(Context context) {
        this.context = context;
        this.editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
    }

    /** Starts an edit of the theme. */
    public static i h(Context context) {
        return new i(context);
    }

    /** Whether the theme is configured at this version. A first ask for a newer version records it and answers false. */
    public static boolean j(Context context, int version) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (version <= prefs.getInt("configured_version", -1)) {
            return true;
        }
        prefs.edit().putInt("configured_version", version).commit();
        return false;
    }

    /** Sets the primary colour from a colour resource. */
    public i p(int colorRes) {
        editor.putInt("primary_color", ContextCompat.getColor(context, colorRes));
        return this;
    }

    /** Sets the accent colour from a colour resource. */
    public i c(int colorRes) {
        editor.putInt("accent_color", ContextCompat.getColor(context, colorRes));
        return this;
    }

    /** Saves the edit. */
    public void g() {
        editor.commit();
    }
}
