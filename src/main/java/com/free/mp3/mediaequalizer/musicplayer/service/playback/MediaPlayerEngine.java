/*
 * Wraps one MediaPlayer for the engine's whole life and tracks its state in an int, because
 * MediaPlayer cannot be asked which state it is in. setDataSource resets, loads and prepares
 * synchronously, updating that state at each step. start, pause, isPlaying and the position and
 * duration getters check the state before touching the player. The Equalizer is attached to the
 * player's audio session once, in the constructor.
 */
package com.free.mp3.mediaequalizer.musicplayer.service.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.util.Log;

/**
 * The PlaybackEngine over a MediaPlayer, with an Equalizer on the player's audio session.
 */
public class MediaPlayerEngine implements PlaybackEngine {
    /**
     * The values are ordered, so isInitialized can test state >= STATE_INITIALIZED. That test is
     * true for INITIALIZED and PREPARED and false for IDLE and ERROR.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;

    private final Context context;
    private final MediaPlayer player = new MediaPlayer();
    private final Equalizer equalizer;
    private PlaybackListener listener;
    private int state = STATE_IDLE;

    public MediaPlayerEngine(Context context) {
        this.context = context;
        equalizer = new Equalizer(0, player.getAudioSessionId());
        equalizer.setEnabled(true);
    }

    @Override
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Sets and prepares the source, then tells the listener whether it can be played.
     */
    @Override
    public void setDataSource(String uri) {
        // reset returns the player to its idle state from any state, which setDataSource requires,
        // and it drops the previous song.
        player.reset();
        state = STATE_IDLE;
        try {
            player.setDataSource(context, Uri.parse(uri));
            state = STATE_INITIALIZED;
            // prepare blocks until the source is ready. A failure in either setDataSource or
            // prepare lands in the catch, which sets the state to ERROR.
            player.prepare();
            state = STATE_PREPARED;
        } catch (Exception e) {
            Log.e("MediaPlayerEngine", "Can't play " + uri, e);
            state = STATE_ERROR;
            // The listener is called synchronously on this thread, so it must be set before the
            // first setDataSource.
            listener.onFailure();
            return;
        }
        // onSuccess comes only after the state is PREPARED, so the listener can start the player
        // or read the duration right away.
        listener.onSuccess();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isInitialized() {
        return state >= STATE_INITIALIZED;
    }

    @Override
    public boolean isPrepared() {
        return state == STATE_PREPARED;
    }

    @Override
    public boolean start() {
        if (!isPrepared()) {
            return false;
        }
        player.start();
        return true;
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return isPrepared() && player.isPlaying();
    }

    @Override
    public int getPosition() {
        return isPrepared() ? player.getCurrentPosition() : -1;
    }

    @Override
    public int getDuration() {
        return isPrepared() ? player.getDuration() : -1;
    }

    @Override
    public boolean setVolume(float vol) {
        try {
            player.setVolume(vol, vol);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public int getBandLevel(int band) {
        return equalizer.getBandLevel((short) band);
    }

    /**
     * Applies the Equalizer preset of this name, if there is one.
     */
    @Override
    public boolean loadPreset(String preset) {
        // Preset names are compared exactly, and the first match is the one applied.
        for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
            if (equalizer.getPresetName(i).equals(preset)) {
                equalizer.usePreset(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public void release() {
        equalizer.release();
        player.release();
    }
}
