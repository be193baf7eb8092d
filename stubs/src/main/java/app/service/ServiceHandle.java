// Stand-in for Firebase Analytics' measurement service handle (Firebase Analytics is not served here), under the name the analytics copies use.
package app.service;

import app.analytics.EventEngine;

/** The service's hold on its engine. */
public final class ServiceHandle {

    public final Object engine;

    public ServiceHandle(EventEngine engine) {
        this.engine = engine;
    }
}
