// Stand-in for Play Core's logger (Play Core is not served here): the members the in-app update copies call.
package playcore;

import android.util.Log;

import java.util.Locale;

/** Logs formatted messages under a tag. */
public final class PlayCoreLogger {
    private final String tag;

    /** The second argument (0 for a logger) is unused here. */
    public PlayCoreLogger(String tag, int kind) {
        this.tag = tag;
    }

    public void log(int priority, String format, Object[] args) {
        Log.println(priority, tag, String.format(Locale.US, format, args));
    }

    public void error(Throwable error, String format, Object... args) {
        Log.e(tag, String.format(Locale.US, format, args), error);
    }
}
