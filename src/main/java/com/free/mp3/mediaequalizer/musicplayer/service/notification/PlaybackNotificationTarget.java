/*
 * Glide target that receives a song's album art with its palette, then builds and posts the
 * media-style playback notification through the manager. On success it passes the bitmap and a
 * palette colour. On failure it passes no bitmap and colour 0, and updateNotification substitutes
 * the default album art. The previous, play/pause and next actions are rebuilt on every update as
 * PendingIntents to MusicService.
 */
package com.free.mp3.mediaequalizer.musicplayer.service.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.free.mp3.mediaequalizer.musicplayer.R;
import com.free.mp3.mediaequalizer.musicplayer.glide.palette.ArtworkResource;
import com.free.mp3.mediaequalizer.musicplayer.model.Song;
import com.free.mp3.mediaequalizer.musicplayer.util.PreferenceUtil;

class PlaybackNotificationTarget extends SimpleTarget<ArtworkResource> {

    final PlaybackNotificationManager manager;
    final int playPauseIcon;
    final Song song;
    final PendingIntent contentIntent;
    final PendingIntent deleteIntent;
    final boolean playing;

    /**
     * Width and height go to SimpleTarget, so Glide sizes the art to the big notification image
     * size.
     */
    PlaybackNotificationTarget(PlaybackNotificationManager manager, int width, int height, int playPauseIcon,
                               Song song, PendingIntent contentIntent, PendingIntent deleteIntent, boolean playing) {
        super(width, height);
        this.manager = manager;
        this.playPauseIcon = playPauseIcon;
        this.song = song;
        this.contentIntent = contentIntent;
        this.deleteIntent = deleteIntent;
        this.playing = playing;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        updateNotification(null, 0);
    }

    @Override
    public void onResourceReady(ArtworkResource resource, GlideAnimation<? super ArtworkResource> glideAnimation) {
        Palette pb = resource.getPalette();
        // The colour falls back step by step: vibrant if the palette has it, otherwise muted,
        // otherwise 0.
        updateNotification(resource.getBitmap(), pb.getVibrantColor(pb.getMutedColor(0)));
    }

    void updateNotification(@Nullable Bitmap bitmap, int bgColor) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(manager.service.getResources(), R.drawable.default_album_art);
        }

        final NotificationCompat.Action togglePlayback = new NotificationCompat.Action(playPauseIcon, manager.service.getString(R.string.action_play_pause),
                manager.getServicePendingIntent("com.free.mp3.mediaequalizer.musicplayer.togglepause"));
        final NotificationCompat.Action rewind = new NotificationCompat.Action(R.drawable.ic_skip_previous_white_24dp,
                manager.service.getString(R.string.action_previous),
                manager.getServicePendingIntent("com.free.mp3.mediaequalizer.musicplayer.rewind"));
        final NotificationCompat.Action skip = new NotificationCompat.Action(R.drawable.ic_skip_next_white_24dp,
                manager.service.getString(R.string.action_next),
                manager.getServicePendingIntent("com.free.mp3.mediaequalizer.musicplayer.skip"));


        // The notification is posted under the "playing_notification" channel id.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(manager.service,
                "playing_notification");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(song.title);
        builder.setLargeIcon(bitmap);
        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(deleteIntent);
        builder.setContentText(song.artistName);
        builder.setSubText(song.albumName);
        // Ongoing only while playing, so a paused notification can be swiped away, which fires
        // deleteIntent.
        builder.setOngoing(playing);
        builder.setShowWhen(false);
        // The order of these three adds matters: compact-view indices 0, 1, 2 below mean rewind,
        // toggle and skip.
        builder.addAction(rewind);
        builder.addAction(togglePlayback);
        builder.addAction(skip);

        // MediaStyle and lock-screen visibility are applied only from Lollipop on; older devices
        // get a plain notification with the same actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final MediaStyle mediaStyle = new MediaStyle();
            // Ties the notification to the service's media session, so the system can pair the
            // controls with that session.
            mediaStyle.setMediaSession(manager.service.getMediaSession().getSessionToken());
            mediaStyle.setShowActionsInCompactView(0, 1, 2);
            builder.setStyle(mediaStyle);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // Tinting applies only up to Android O and only when the coloured-notification
            // preference is on; after a failed load bgColor is 0.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O && PreferenceUtil.getInstance(manager.service).coloredNotification()) {
                builder.setColor(bgColor);
            }
        }

        // If the manager was stopped while the art was loading, the built notification is dropped
        // instead of shown.
        if (!manager.stopped) {
            manager.showNotification(builder.build());
        }
    }
}
