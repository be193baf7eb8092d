package app.measurement;

import android.os.Bundle;

/** Receives the bundle that answers a request to the measurement service. */
public interface ResultCallback {
    void onResult(Bundle result);
}
