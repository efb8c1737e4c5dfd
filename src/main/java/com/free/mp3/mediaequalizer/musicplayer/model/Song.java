/*
 * Holds one library entry as immutable public fields. albumId selects the cover URI that
 * AlbumArtGlide loads, and data is parsed as a URI and handed to the MediaPlayer by
 * MediaPlayerEngine.
 */
package com.free.mp3.mediaequalizer.musicplayer.model;

/**
 * A song of the library: what the notification shows, the album whose cover it loads and the data
 * URI that playback opens.
 */
public class Song {
    public final String title;
    public final String artistName;
    public final String albumName;
    public final long albumId;
    public final String data;

    public Song(String title, String artistName, String albumName, long albumId, String data) {
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.albumId = albumId;
        this.data = data;
    }
}
