/*
 * Application subclass that sets up the process at launch. It installs MultiDex and initializes
 * the ad SDKs, the startup helper and push notifications. It then stores itself as the static
 * instance and creates an AppOpenManager to show app-open ads when the app returns to the
 * foreground. On first run it writes default theme colours, and it creates launcher shortcuts
 * where the platform supports them.
 */
package com.free.mp3.mediaequalizer.musicplayer.splash;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.free.mp3.mediaequalizer.musicplayer.R;
import com.free.mp3.mediaequalizer.musicplayer.appshortcuts.AppShortcutManager;
import com.google.android.gms.ads.MobileAds;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.onesignal.OneSignal;

public class App extends MultiDexApplication {

    private static App instance;

    /**
     * Returns the object stored in onCreate; a call made before that creates a new App through its
     * constructor.
     */
    public static App getInstance() {
        if (instance == null)
            instance = new App();
        return instance;
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installs the secondary dex files right after the base context is attached, before code
        // in them is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        AppStartup.init(this);
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);

        OneSignal.setAppId("ONESIGNAL_APP_ID");

        OneSignal.promptForPushNotifications();
        instance = this;
        // The constructor registers the manager for activity and process lifecycle callbacks, so
        // no field is needed to keep it working.
        new AppOpenManager(this);

        // Defaults are committed only while theme version 1 is unconfigured, as on first launch;
        // later launches keep the stored theme.
        if (!ThemeStore.isConfigured(this, 1)) {
            ThemeStore themeHelper = ThemeStore.editTheme(this);
            themeHelper.primaryColorRes(R.color.colorAccent2);
            themeHelper.accentColorRes(R.color.colorAccent);
            themeHelper.commit();
        }

        // Launcher app shortcuts exist only from API 25 (Android 7.1).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            new AppShortcutManager(this).initShortcuts();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
