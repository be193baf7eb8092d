// Stand-in for Firebase Analytics' measurement log (Firebase Analytics is not served here), under the name the analytics copies use: the members they call.
package com.google.android.gms.measurement.internal;

import android.util.Log;

/** The log's levels: errors, warnings, information, two of debug and verbose lines. */
public final class MeasurementLog {

    public final Level error = new Level(Log.ERROR);
    public final Level warn = new Level(Log.WARN);
    public final Level info = new Level(Log.INFO);
    public final Level debug = new Level(Log.DEBUG);
    public final Level debugDetail = new Level(Log.DEBUG);
    public final Level verbose = new Level(Log.VERBOSE);

    /** An app id as the log shows it. */
    public static Object appIdForLog(String appId) {
        return appId;
    }

    /** Writes lines at one priority to the Android log: a message, with one or two args. */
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

        public void logWithArgs(String message, Object arg, Object other) {
            log(message + ": " + arg + ", " + other);
        }
    }
}
