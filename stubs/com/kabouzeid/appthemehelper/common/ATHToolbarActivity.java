// Stand-in for appthemehelper (no registry serves it): the themed base activity, a plain AppCompatActivity here.
package com.kabouzeid.appthemehelper.common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Applies no toolbar tinting, unlike the real one.
 */
public class ATHToolbarActivity extends AppCompatActivity {
}
