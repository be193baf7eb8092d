// Stand-in for Firebase Analytics' measurement log (Firebase Analytics is not served here), under the name the analytics copies use: the members they call.
package com.google.android.gms.measurement.internal;

import android.util.Log;

/** The log's levels: m errors, p warnings, r information, t debug and u verbose lines. */
public final class b_2 {

    public final Level m = new Level(Log.ERROR);
    public final Level p = new Level(Log.WARN);
    public final Level r = new Level(Log.INFO);
    public final Level t = new Level(Log.DEBUG);
    public final Level u = new Level(Log.VERBOSE);

    /** Writes lines at one priority to the Android log; c and d are log and logWithArg under other names. */
    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void logWithArg(String message, Object arg) {
            log(message + ": " + arg);
        }

        public void c(String message) {
            log(message);
        }

        public void d(String message, Object arg) {
            logWithArg(message, arg);
        }
    }
}
