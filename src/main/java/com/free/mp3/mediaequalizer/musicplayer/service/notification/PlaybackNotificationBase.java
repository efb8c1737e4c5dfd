/*
 * Holds the MusicService and the system NotificationManager that subclasses post through. Every
 * notification uses the single NOTIFICATION_ID, so each post replaces the previous one and stop
 * cancels whatever is showing.
 */
package com.free.mp3.mediaequalizer.musicplayer.service.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.free.mp3.mediaequalizer.musicplayer.R;
import com.free.mp3.mediaequalizer.musicplayer.service.MusicService;

/**
 * Shows and removes the playback notification of a MusicService.
 */
public abstract class PlaybackNotificationBase {
    static final int NOTIFICATION_ID = 1;

    MusicService service;
    /**
     * Set by stop(). A post that lands after it is dropped.
     */
    boolean stopped;
    private NotificationManager notificationManager;

    /**
     * This must run before showNotification or stop, because both use the manager that it looks up
     * here.
     */
    public synchronized void init(MusicService service) {
        this.service = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, so older platforms post without one. IMPORTANCE_LOW
        // keeps the notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("playing_notification",
                    service.getString(R.string.playing_notification), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public abstract void postNotification();

    void showNotification(Notification notification) {
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public synchronized void stop() {
        stopped = true;
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
