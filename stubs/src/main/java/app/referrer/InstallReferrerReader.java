// Stand-in for Firebase Analytics' Install Referrer reader (Firebase Analytics is not served here), under the name the analytics copies use.
package app.referrer;

import com.google.android.gms.measurement.internal.MeasurementScion;

/** Reads the install referrer for measurement (a MeasurementScion). */
public final class InstallReferrerReader {

    public final Object measurement;

    public InstallReferrerReader(MeasurementScion measurement) {
        this.measurement = measurement;
    }
}
