/*
 * Initialises the default FirebaseApp from the given context, in one static method.
 */
package com.free.mp3.mediaequalizer.musicplayer.splash;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Start-up work that App runs once per process.
 */
public class AppStartup {

    public static void init(Context context) {
        FirebaseApp.initializeApp(context);
    }
}
