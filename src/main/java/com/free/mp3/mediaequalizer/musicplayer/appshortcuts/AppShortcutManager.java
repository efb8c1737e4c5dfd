/*
 * Publishes the app's launcher shortcuts. initShortcuts builds one shortcut that opens
 * SubscriptionActivity and gives it to the system ShortcutManager. The class is marked for API 25,
 * the first level with ShortcutManager, so callers must check the platform level before using it.
 */
package com.free.mp3.mediaequalizer.musicplayer.appshortcuts;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import com.free.mp3.mediaequalizer.musicplayer.R;
import com.free.mp3.mediaequalizer.musicplayer.purchase.SubscriptionActivity;

import java.util.Collections;

/**
 * The launcher's dynamic shortcuts: one that opens the subscription screen.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class AppShortcutManager {

    private final Context context;

    public AppShortcutManager(Context context) {
        this.context = context;
    }

    public void initShortcuts() {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        // ShortcutInfo.Builder rejects an intent that has no action, so an action is set even
        // though the component already picks the activity.
        intent.setAction(Intent.ACTION_VIEW);
        ShortcutInfo removeAds = new ShortcutInfo.Builder(context, "remove_ads")
                .setShortLabel(context.getString(R.string.remove_ads))
                .setIntent(intent)
                .build();
        context.getSystemService(ShortcutManager.class).setDynamicShortcuts(Collections.singletonList(removeAds));
    }
}
