/*
 * Builds the music service's playback notification. postNotification reads the current song and
 * play state and prepares the tap and dismiss PendingIntents. On the UI thread it then asks Glide
 * for the song's album art with a palette. A PlaybackNotificationTarget builds and shows the
 * notification once the art loads or fails. Clearing stopped here lets the target post its result,
 * and the target checks stopped again just before showing.
 */
package com.free.mp3.mediaequalizer.musicplayer.service.notification;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.free.mp3.mediaequalizer.musicplayer.R;
import com.free.mp3.mediaequalizer.musicplayer.glide.AlbumArtGlide;
import com.free.mp3.mediaequalizer.musicplayer.model.Song;
import com.free.mp3.mediaequalizer.musicplayer.service.MusicService;
import com.free.mp3.mediaequalizer.musicplayer.ui.activities.MainActivity;

public class PlaybackNotificationManager extends PlaybackNotificationBase {
    /**
     * Wraps an action string in an immutable PendingIntent aimed at MusicService. Every call uses
     * request code 0, so the PendingIntents differ only by action, which Intent equality compares;
     * togglepause and skip therefore stay distinct.
     */
    final PendingIntent getServicePendingIntent(String action) {
        final ComponentName serviceName = new ComponentName(service, MusicService.class);
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        return PendingIntent.getService(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public synchronized void postNotification() {
        stopped = false;
        // Read once here, so the notification reflects the state at posting time even though the
        // art arrives later.
        final Song song = service.getCurrentSong();
        final boolean playing = service.isPlaying();

        final int playPauseIcon = playing ? R.drawable.ic_pause_white_24dp
                : R.drawable.ic_play_arrow_white_24dp;

        final Intent action = new Intent(service, MainActivity.class);
        // NEW_TASK is needed to start an activity from the service context; CLEAR_TOP brings an
        // existing MainActivity forward rather than stacking another.
        action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent clickIntent = PendingIntent.getActivity(service, 0, action,
                PendingIntent.FLAG_IMMUTABLE);

        // Built the same way as getServicePendingIntent, but inline; it fires the quit action when
        // the notification is swiped away.
        final ComponentName serviceName = new ComponentName(service, MusicService.class);
        Intent intent = new Intent("com.free.mp3.mediaequalizer.musicplayer.quitservice");
        intent.setComponent(serviceName);
        final PendingIntent deleteIntent = PendingIntent.getService(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        final int bigNotificationImageSize = service.getResources()
                .getDimensionPixelSize(R.dimen.notification_big_image_size);

        // Glide's into() must be called on the main thread, so the request is built there using
        // the values captured above.
        service.runOnUiThread(() -> {
            AlbumArtGlide.AlbumArtRequest requestBuilder = AlbumArtGlide.AlbumArtRequest.from(Glide.with(service), song);
            requestBuilder.prepare(service);
            requestBuilder.generatePalette(service).build()
                    .into(new PlaybackNotificationTarget(PlaybackNotificationManager.this, bigNotificationImageSize, bigNotificationImageSize,
                    playPauseIcon, song, clickIntent, deleteIntent, playing));
        });
    }
}
