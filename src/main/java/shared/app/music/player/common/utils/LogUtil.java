/*
 * Writes a message to the Android log at debug level under the given tag.
 */
package shared.app.music.player.common.utils;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
