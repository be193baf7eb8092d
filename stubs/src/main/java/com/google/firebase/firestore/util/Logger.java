// Stand-in for Firestore's logger (Firestore is not served here): the members the copies call.
package com.google.firebase.firestore.util;

import android.util.Log;

public final class Logger {

    /** Logs at level 1 (debug) or 2 (warning). */
    public static void log(int level, String tag, String format, Object... args) {
        Log.println(level == 1 ? Log.DEBUG : Log.WARN, tag, String.format(format, args));
    }
}
