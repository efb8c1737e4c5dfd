// Stand-in for the OneSignal push SDK (no registry serves it), under the names the app calls: no push service
// is reached here, so each call does nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum LOG_LEVEL { NONE, VERBOSE }

    /** Sets the log levels. */
    public static void G1(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {
    }

    /** Starts the SDK with the app context. */
    public static void L0(Context context) {
    }

    /** Sets the app id. */
    public static void D1(String appId) {
    }

    /** Asks for the push permission. */
    public static void f1() {
    }
}
