// Stand-in for Firebase Analytics' measurement scheduler (Firebase is not served here): the members the copies call.
package app.analytics;

/** Runs the measurement work. */
public abstract class MeasurementScheduler {
    public abstract void checkOnWorkerThread();

    public abstract void checkNotOnWorkerThread();
}
