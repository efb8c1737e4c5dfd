/*
 * Walks the app's screens for up to ten simulated seconds. Each pass builds the activity named by
 * the last queued intent, runs the main looper for one second, and flattens the visible texts of
 * the screen and of any showing dialog into one string. It prints that string only when it differs
 * from the last print, then pops the next started intent for the following pass.
 */
package com.free.mp3.mediaequalizer.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start (README): launches the manifest's launcher activity in the manifest's application, lets
 * the main looper run and time pass, and prints each screen that shows and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public final AndroidxStartupRule androidxStartup = new AndroidxStartupRule();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity, as the platform would open it.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        String shown = "";
        for (int second = 1; second <= 10; second++) {
            // With no new start in the last second, the current screen stays and is described
            // again.
            if (next != null) {
                // Passing the intent hands its extras, such as fromSplash, to the new activity.
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Dialog ad = ShadowDialog.getLatestDialog();
            String now = screen.getClass().getSimpleName() + ":" + describe(screen.getWindow().getDecorView())
                    + (ad != null && ad.isShowing() ? "\n    over it, a full-screen ad:" + describe(ad.getWindow().getDecorView()) : "");
            if (!now.equals(shown)) {
                System.out.println("[" + second + " s] " + now);
                shown = now;
            }
            // Only one queued start is taken per pass; a second start waits for the next second.
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * Returns "" for a hidden view or its subtree, " [text]" for a non-empty TextView (Buttons
     * too, as subclasses), and the children's concatenation for a group. A RecyclerView puts each
     * non-empty row on its own "row" line and ends with a newline and indent. For example, rows A
     * and B give "\n    row [A]\n    row [B]\n   ".
     */
    private static String describe(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean struck = (text.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
            return text.getText().length() == 0 ? "" : " [" + text.getText() + (struck ? " (struck out)" : "") + "]";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = describe(((ViewGroup) view).getChildAt(i));
                out.append(view instanceof RecyclerView && !child.isEmpty() ? "\n    row" + child : child);
            }
            out.append(view instanceof RecyclerView && out.length() > 0 ? "\n   " : "");
        }
        return out.toString();
    }
}
