package app.measurement;

import android.os.SystemClock;

/**
 * One call to forward to the measurement service. The wall-clock time ({@link #sessionId}) and
 * the time since boot ({@link #scope}) are taken when the call is made, both in milliseconds.
 */
public abstract class TrackResult {

    public final AppMeasurementContext context;
    public final long sessionId;
    public final long scope;
    /** The caller's flag for how the call is run. */
    public final boolean flag;

    public TrackResult(AppMeasurementContext context, boolean flag) {
        this.context = context;
        this.flag = flag;
        this.sessionId = System.currentTimeMillis();
        this.scope = SystemClock.elapsedRealtime();
    }

    /** Makes the call. */
    public abstract void execute();

    /** Called instead of {@link #execute} when the call cannot be made. */
    public void cancel() {
    }
}
