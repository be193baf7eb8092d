package app.analytics;

import android.os.Bundle;

/** Logs an analytics event: its name, origin, time in milliseconds and parameters. */
public interface EventLogger {

    /**
     * The three booleans sit side by side, so a caller that swaps two of them still compiles but
     * logs the wrong flags.
     */
    void logEvent(String eventName, String origin, long timestampMillis, Bundle params,
                  boolean fromCache, boolean internal, boolean removeFromHistory, String appId);
}
