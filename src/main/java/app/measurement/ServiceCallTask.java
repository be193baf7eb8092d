package app.measurement;

import android.os.SystemClock;

/**
 * One call to forward to the measurement service. The wall-clock time ({@link #timestamp}) and
 * the time since boot ({@link #elapsedRealtime}) are taken when the call is made, both in milliseconds.
 */
public abstract class ServiceCallTask {

    public final AppMeasurementContext context;
    public final long timestamp;
    public final long elapsedRealtime;
    /** The caller's flag for how the call is run. */
    public final boolean flag;

    public ServiceCallTask(AppMeasurementContext context, boolean flag) {
        this.context = context;
        this.flag = flag;
        // Both clocks are read at construction, not in execute, so a call that is run later keeps
        // the time it was made.
        this.timestamp = System.currentTimeMillis();
        // Time since boot keeps counting through deep sleep and is not affected by changes to the
        // wall clock.
        this.elapsedRealtime = SystemClock.elapsedRealtime();
    }

    /** Makes the call. */
    public abstract void execute();

    /** Called instead of {@link #execute} when the call cannot be made. */
    public void cancel() {
    }
}
