/*
 * Checks what App's onCreate leaves behind; Robolectric runs onCreate before each test. It leaves
 * the theme colors in ThemeStore's preferences and the dynamic remove-ads shortcut. The second
 * test runs onCreate again to check that a theme already configured is kept.
 */
package com.free.mp3.mediaequalizer.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.free.mp3.mediaequalizer.musicplayer.purchase.SubscriptionActivity;
import com.free.mp3.mediaequalizer.musicplayer.splash.App;
import com.kabouzeid.appthemehelper.ThemeStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public final AndroidxStartupRule androidxStartup = new AndroidxStartupRule();

    private final App app = (App) RuntimeEnvironment.getApplication();
    private final SharedPreferences theme = app.getSharedPreferences(ThemeStore.PREFS, Context.MODE_PRIVATE);

    @Test
    public void startStoresTheThemeAndSetsTheRemoveAdsShortcut() {
        // getInt defaults to 0, so a missing key fails this check unless the expected color is
        // itself 0.
        assertEquals(ContextCompat.getColor(app, R.color.colorAccent2), theme.getInt("primary_color", 0));
        assertEquals(ContextCompat.getColor(app, R.color.colorAccent), theme.getInt("accent_color", 0));
        // 1 is the version that the check expects App to have marked the theme configured with.
        assertTrue(ThemeStore.isConfigured(app, 1));

        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        // The label is the default-locale value of R.string.remove_ads.
        assertEquals("Remove ads", shortcuts.get(0).getShortLabel().toString());
        assertEquals(SubscriptionActivity.class.getName(), shortcuts.get(0).getIntent().getComponent().getClassName());
    }

    @Test
    public void secondStartLeavesTheConfiguredThemeAlone() {
        // commit writes synchronously, so the value is in place when onCreate runs again.
        theme.edit().putInt("primary_color", Color.GREEN).commit();
        app.onCreate();
        assertEquals(Color.GREEN, theme.getInt("primary_color", 0));
    }
}
