package app.measurement;

/** Activity callbacks of the measurement front end, which forward to {@link #base}. */
public class ActivityContext {

    public final AppMeasurementContext base;

    public ActivityContext(AppMeasurementContext base) {
        // Every callback forwards to this front end, which is final and never replaced.
        this.base = base;
    }
}
