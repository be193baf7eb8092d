// Stand-in for Firebase Analytics' measurement service client (Firebase Analytics is not served here), under the name the analytics copies use: the members they call.
package app.analytics;

import android.os.SystemClock;

import com.google.android.gms.measurement.internal.MeasurementScion;

import java.util.ArrayList;
import java.util.List;

/** The app's side of the measurement service: the attached service and the work queued until it is attached. */
public final class ServiceClient {

    /** Measurement (a MeasurementScion). */
    public final Object measurement;
    public volatile RemoteService remoteService;
    public volatile MeasurementService service;
    public final List<Runnable> queue = new ArrayList<>();
    public volatile long lastCallMillis;

    public ServiceClient(MeasurementScion measurement) {
        this.measurement = measurement;
    }

    public boolean isConnected() {
        return remoteService != null;
    }

    /** Checks it runs on measurement's worker. */
    public void prepare() {
        ((MeasurementScion) measurement).getWorker().checkOnWorkerThread();
    }

    /** Calls go to the attached service. */
    public void onServiceAttached() {
        service = remoteService instanceof MeasurementService ? (MeasurementService) remoteService : null;
        afterServiceCall();
    }

    /** Runs the work queued while no service was attached. */
    public void processQueue() {
        List<Runnable> work;
        synchronized (queue) {
            work = new ArrayList<>(queue);
            queue.clear();
        }
        for (Runnable task : work) {
            task.run();
        }
    }

    /** Notes when the service was last used. */
    public void afterServiceCall() {
        lastCallMillis = SystemClock.elapsedRealtime();
    }
}
