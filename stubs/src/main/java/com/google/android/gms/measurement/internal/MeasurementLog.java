// Stand-in for Firebase Analytics' measurement log (Firebase Analytics is not served here), under the name the analytics copies use: the members they call.
package com.google.android.gms.measurement.internal;

import android.util.Log;

/** The log's levels: m errors, p warnings, r information, s and t debug and u verbose lines. */
public final class MeasurementLog {

    public final Level m = new Level(Log.ERROR);
    public final Level p = new Level(Log.WARN);
    public final Level r = new Level(Log.INFO);
    public final Level s = new Level(Log.DEBUG);
    public final Level t = new Level(Log.DEBUG);
    public final Level u = new Level(Log.VERBOSE);

    /** An app id as the log shows it. */
    public static Object M(String appId) {
        return appId;
    }

    /** Writes lines at one priority to the Android log; c, d and e are log and logWithArg (with one or two args) under other names. */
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

        public void e(String message, Object arg, Object other) {
            log(message + ": " + arg + ", " + other);
        }
    }
}
