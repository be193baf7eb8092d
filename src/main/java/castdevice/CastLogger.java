package castdevice;

import android.util.Log;

/** Logs the cast client's messages under one tag. */
public final class CastLogger {

    public final String tag;

    public CastLogger(String tag) {
        this.tag = tag;
    }

    /**
     * Always logs at debug level, under the tag given at construction.
     */
    public void d(String message) {
        Log.d(tag, message);
    }
}
