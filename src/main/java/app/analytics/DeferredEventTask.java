/*
 * Stores the arguments of one event-logging call so it can be passed around as a Runnable and
 * executed later. When run is invoked, it forwards every stored value unchanged to logEvent on the
 * stored logger.
 */
package app.analytics;

import android.os.Bundle;

public final class DeferredEventTask implements Runnable {
    public final EventLogger target;
    public final boolean fromCache;
    public final long timestampMillis;
    public final String eventName;
    public final String origin;
    public final Bundle params;
    public final boolean internal;
    public final boolean removeFromHistory;
    public final String appId;

    /**
     * The parameters after target follow logEvent's argument order. The Bundle is kept by
     * reference, so any change the caller makes to it before run executes is seen by logEvent.
     */
    public DeferredEventTask(EventLogger target, String eventName, String origin, long timestampMillis, Bundle params, boolean fromCache, boolean internal, boolean removeFromHistory, String appId) {
        this.target = target;
        this.eventName = eventName;
        this.origin = origin;
        this.timestampMillis = timestampMillis;
        this.params = params;
        this.fromCache = fromCache;
        this.internal = internal;
        this.removeFromHistory = removeFromHistory;
        this.appId = appId;
    }

    @Override
    public final void run() {
        this.target.logEvent(this.eventName, this.origin, this.timestampMillis, this.params, this.fromCache, this.internal, this.removeFromHistory, this.appId);
    }
}
