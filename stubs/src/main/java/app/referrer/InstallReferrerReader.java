// Stand-in for Firebase Analytics' Install Referrer reader (Firebase Analytics is not served here), under the name the analytics copies use.
package app.referrer;

import com.google.android.gms.measurement.internal.d_2;

/** Reads the install referrer for measurement (a d_2). */
public final class InstallReferrerReader {

    public final Object measurement;

    public InstallReferrerReader(d_2 measurement) {
        this.measurement = measurement;
    }
}
