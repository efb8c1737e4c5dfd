/*
 * Builds Glide requests that decode a song's album cover from MediaStore and return it together
 * with its Palette. A caller creates an AlbumArtRequest with from, then calls prepare to fix the
 * cover URI from the song's albumId. Then generatePalette and build give a bitmap request whose
 * result is an ArtworkResource.
 */
package com.free.mp3.mediaequalizer.musicplayer.glide;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.free.mp3.mediaequalizer.musicplayer.glide.palette.ArtworkResource;
import com.free.mp3.mediaequalizer.musicplayer.model.Song;

/**
 * Glide requests for a song's album cover in MediaStore.
 */
public class AlbumArtGlide {

    public static class AlbumArtRequest {
        private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

        private final RequestManager requestManager;
        private final Song song;
        /**
         * This is null until prepare runs, and build reads it at the moment it is called, so
         * prepare must come first.
         */
        private Uri cover;

        private AlbumArtRequest(RequestManager requestManager, Song song) {
            this.requestManager = requestManager;
            this.song = song;
        }

        public static AlbumArtRequest from(RequestManager requestManager, Song song) {
            return new AlbumArtRequest(requestManager, song);
        }

        /**
         * Points the request at the cover of the song's album.
         */
        public AlbumArtRequest prepare(Context context) {
            cover = ContentUris.withAppendedId(ALBUM_ART, song.albumId);
            return this;
        }

        public PaletteRequest generatePalette(Context context) {
            return new PaletteRequest();
        }

        /**
         * Decodes the cover as a bitmap and generates its palette.
         */
        public class PaletteRequest {

            public BitmapRequestBuilder<Uri, ArtworkResource> build() {
                // Glide decodes the URI to a Bitmap, and this transcoder then wraps that Bitmap
                // with a Palette computed from the same pixels. The palette work therefore happens
                // inside the load, on Glide's worker thread, before the result reaches the target.
                return requestManager.load(cover).asBitmap().transcode(new ResourceTranscoder<Bitmap, ArtworkResource>() {
                    @Override
                    public Resource<ArtworkResource> transcode(Resource<Bitmap> toTranscode) {
                        Bitmap bitmap = toTranscode.get();
                        return new SimpleResource<>(new ArtworkResource(bitmap, Palette.from(bitmap).generate()));
                    }

                    @Override
                    public String getId() {
                        // Glide includes this id in the key of the transcoded result, so it must
                        // stay distinct for this transcoder.
                        return "ArtworkResource";
                    }
                }, ArtworkResource.class);
            }
        }
    }
}
