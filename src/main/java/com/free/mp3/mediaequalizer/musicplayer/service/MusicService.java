/*
 * Runs playback of a list of songs as a started Android service. openQueue copies the list and
 * plays from a position. playSongAt hands the song's data to the engine, which prepares it
 * synchronously and calls back onSuccess, which starts the song, or onFailure; the notification is
 * then reposted. Notification actions arrive as intents in onStartCommand, where they move the
 * position, toggle the player or quit.
 */
package com.free.mp3.mediaequalizer.musicplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import com.free.mp3.mediaequalizer.musicplayer.model.Song;
import com.free.mp3.mediaequalizer.musicplayer.service.notification.PlaybackNotificationManager;
import com.free.mp3.mediaequalizer.musicplayer.service.playback.MediaPlayerEngine;
import com.free.mp3.mediaequalizer.musicplayer.service.playback.PlaybackEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a queue of songs and keeps the playback notification up to date. The notification's actions
 * come back here as intents.
 */
public class MusicService extends Service implements PlaybackEngine.PlaybackListener {
    public static final String ACTION_TOGGLE_PAUSE = "com.free.mp3.mediaequalizer.musicplayer.togglepause";
    public static final String ACTION_REWIND = "com.free.mp3.mediaequalizer.musicplayer.rewind";
    public static final String ACTION_SKIP = "com.free.mp3.mediaequalizer.musicplayer.skip";
    public static final String ACTION_QUIT = "com.free.mp3.mediaequalizer.musicplayer.quitservice";

    private final Handler uiThreadHandler = new Handler(Looper.getMainLooper());
    private final List<Song> playingQueue = new ArrayList<>();
    /**
     * This stays -1 until the first playSongAt on a non-empty queue, and getCurrentSong needs it
     * to be a valid index.
     */
    private int position = -1;
    private MediaPlayerEngine playback;
    private MediaSessionCompat mediaSession;
    private PlaybackNotificationManager playingNotification;

    @Override
    public void onCreate() {
        super.onCreate();
        playback = new MediaPlayerEngine(this);
        playback.setListener(this);
        mediaSession = new MediaSessionCompat(this, "MusicService");
        playingNotification = new PlaybackNotificationManager();
        playingNotification.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is read as no action, so it matches no branch and nothing happens.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_TOGGLE_PAUSE.equals(action)) {
            if (isPlaying()) {
                playback.pause();
            } else {
                playback.start();
            }
            // The notification is reposted after the toggle so that its play or pause state
            // follows the player. start does nothing when the song failed to prepare.
            playingNotification.postNotification();
        } else if (ACTION_REWIND.equals(action)) {
            playSongAt(position - 1);
        } else if (ACTION_SKIP.equals(action)) {
            playSongAt(position + 1);
        } else if (ACTION_QUIT.equals(action)) {
            playback.pause();
            playingNotification.stop();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * Plays this queue from this position.
     */
    public void openQueue(List<Song> queue, int startPosition) {
        playingQueue.clear();
        playingQueue.addAll(queue);
        playSongAt(startPosition);
    }

    /**
     * Plays the song at this position; the queue wraps around at both ends.
     */
    private void playSongAt(int newPosition) {
        // With an empty queue the position is left as it was, and nothing is played or posted.
        if (playingQueue.isEmpty()) {
            return;
        }
        // Adding the size before the modulo keeps a step back from 0 in range. With two songs, 0 -
        // 1 gives (-1 + 2) % 2 = 1, and 1 + 1 gives (2 + 2) % 2 = 0.
        position = (newPosition + playingQueue.size()) % playingQueue.size();
        // setDataSource prepares synchronously and calls onSuccess or onFailure before it returns,
        // so the song is already playing or has already failed when the notification is posted.
        playback.setDataSource(getCurrentSong().data);
        playingNotification.postNotification();
    }

    @Override
    public void onSuccess() {
        playback.start();
    }

    @Override
    public void onFailure() {
        // The song can't be played: it stays current, paused, so the user can skip it.
    }

    public Song getCurrentSong() {
        return playingQueue.get(position);
    }

    public boolean isPlaying() {
        return playback.isPlaying();
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    public void runOnUiThread(Runnable runnable) {
        uiThreadHandler.post(runnable);
    }

    @Override
    public void onDestroy() {
        playingNotification.stop();
        playback.release();
        mediaSession.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
