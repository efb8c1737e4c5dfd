/*
 * Contract for a playback backend: lifecycle, data source and preset loading, position, duration,
 * volume, equalizer band levels, and a listener reporting success or failure.
 */
package com.free.mp3.mediaequalizer.musicplayer.service.playback;

public interface PlaybackEngine
{
	void release();

	boolean isPlaying();

	int getBandLevel(int band);

	int getPosition();

	int getDuration();

	void setDataSource(String uri);

	boolean isPrepared();

	boolean loadPreset(String preset);

	void setListener(PlaybackListener listener);

	int getState();

	boolean isInitialized();

	boolean setVolume(float vol);
	boolean start();

	public interface PlaybackListener {
		void onSuccess();
		void onFailure();
	}
}
