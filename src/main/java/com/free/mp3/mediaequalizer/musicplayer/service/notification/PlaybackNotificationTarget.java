package com.free.mp3.mediaequalizer.musicplayer.service.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.j;
import androidx.media.i.a;

import com.bumptech.glide.request.g.g;
import com.free.mp3.mediaequalizer.musicplayer.R;
import com.free.mp3.mediaequalizer.musicplayer.glide.palette.ArtworkResource;
import com.free.mp3.mediaequalizer.musicplayer.model.Song;
import com.free.mp3.mediaequalizer.musicplayer.util.PreferenceUtil;

/**
 * Glide target that builds and posts the playback notification once the artwork for `song` is
 * loaded. Every value shown is captured when the request starts, so a late result still shows the
 * state from that moment.
 */
class PlaybackNotificationTarget extends g<ArtworkResource> {

    final PlaybackNotificationManager manager;
    final int playPauseIcon;
    final Song song;
    final PendingIntent contentIntent;
    final PendingIntent deleteIntent;
    final boolean playing;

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
    public void e(Exception e, Drawable errorDrawable) {
        // Without artwork the notification is still posted, with the bundled default image and a
        // colour of 0.
        updateNotification(null, 0);
    }

    @Override
    public void c(ArtworkResource resource, com.bumptech.glide.request.f.c_2<? super ArtworkResource> glideAnimation) {
        // The loaded artwork's palette supplies the background colour passed on.
        d.o.a.b pb = resource.getPalette();
        updateNotification(resource.getBitmap(), pb.p(pb.l(0)));
    }

    void updateNotification(@Nullable Bitmap bitmap, int bgColor) {
        // A null bitmap is replaced, so every path posts a notification with a large image.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(manager.service.getResources(), R.drawable.default_album_art);
        }

        // Each action sends its own action string to MusicService through getServicePendingIntent.
        final j.a togglePlayback = new j.a(playPauseIcon, manager.service.getString(R.string.action_play_pause),
                manager.getServicePendingIntent("com.free.mp3.mediaequalizer.musicplayer.togglepause"));
        final j.a rewind = new j.a(R.drawable.ic_skip_previous_white_24dp,
                manager.service.getString(R.string.action_previous),
                manager.getServicePendingIntent("com.free.mp3.mediaequalizer.musicplayer.rewind"));
        final j.a skip = new j.a(R.drawable.ic_skip_next_white_24dp,
                manager.service.getString(R.string.action_next),
                manager.getServicePendingIntent("com.free.mp3.mediaequalizer.musicplayer.skip"));


        final j.e_2 builder = new j.e_2(manager.service,
                "playing_notification");
        builder.H(R.drawable.ic_notification);
        builder.K(song.title);
        builder.z(bitmap);
        builder.p(contentIntent);
        builder.u(deleteIntent);
        builder.r(song.artistName);
        builder.q(song.albumName);
        builder.D(playing);
        builder.G(false);
        builder.b(rewind);
        builder.b(togglePlayback);
        builder.b(skip);

        // The media style and the colour are applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final a mediaStyle = new a();
            mediaStyle.s(manager.service.getMediaSession().b());
            mediaStyle.t(0, 1, 2);
            builder.J(mediaStyle);
            builder.N(1);
            // The colour is used only up to API 26 and only when the coloured-notification
            // preference is on. Otherwise bgColor is ignored.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O && PreferenceUtil.getInstance(manager.service).coloredNotification()) {
                builder.n(bgColor);
            }
        }

        // A load that finishes after the manager was stopped must not bring the notification back.
        // postNotification clears `stopped` for each new request.
        if (!manager.stopped) {
            manager.showNotification(builder.c());
        }
    }
}
