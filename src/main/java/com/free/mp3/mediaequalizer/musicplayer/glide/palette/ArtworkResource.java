/*
 * Pairs a decoded cover bitmap with the Palette generated from it, so both travel as one Glide
 * result. Both fields are set once and never replaced.
 */
package com.free.mp3.mediaequalizer.musicplayer.glide.palette;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

/**
 * A loaded cover with its palette.
 */
public class ArtworkResource {
    private final Bitmap bitmap;
    private final Palette palette;

    public ArtworkResource(Bitmap bitmap, Palette palette) {
        this.bitmap = bitmap;
        this.palette = palette;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Palette getPalette() {
        return palette;
    }
}
