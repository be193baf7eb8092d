// Stand-in for Firebase Analytics' measurement service handle (Firebase Analytics is not served here), under the name the analytics copies use.
package app.service;

import app.analytics.EventEngine;

/** The service's hold on its engine (an EventEngine). */
public final class ServiceHandle {

    public final Object measurement;

    public ServiceHandle(EventEngine measurement) {
        this.measurement = measurement;
    }
}
