// Stand-in for Firebase Analytics' bundle receiver (Firebase Analytics is not served here), under the name the measurement copies use.
package app.measurement;

import android.os.Bundle;

/** Receives the bundle that answers a request to the measurement service. */
public interface ResultCallback {
    void onResult(Bundle result);
}
