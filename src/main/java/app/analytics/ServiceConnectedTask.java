/*
 * Finishes attaching a remote service connection. Under the owner's lock it clears the connecting
 * flag and, if the client is not yet connected, gives the service to the client and lets it
 * process its queue. Mode 0 logs at verbose level, and any other mode logs a different message at
 * debug-detail level; otherwise both paths do the same work.
 */
package app.analytics;

import java.util.Objects;

public final class ServiceConnectedTask implements Runnable {
    public final int mode;
    public final ServiceConnector owner;
    public final RemoteService connection;

    public ServiceConnectedTask(ServiceConnector owner, RemoteService connection, int mode) {
        this.mode = mode;
        // Both branches assign the same fields.
        if (mode != 1) {
            this.owner = owner;
            this.connection = connection;
            return;
        }
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                synchronized (owner) {
                    owner.connecting = false;
                    // If the client is already connected, the new service is ignored.
                    if (!owner.client.isConnected()) {
                        ((com.google.android.gms.measurement.internal.MeasurementScion) owner.client.measurement).getLog().verbose.log("Connected to service");
                        ServiceClient client = owner.client;
                        RemoteService service = connection;
                        client.prepare();
                        // A null service throws here, after connecting has been cleared and
                        // prepare has run.
                        Objects.requireNonNull(service, "null reference");
                        // onServiceAttached and processQueue run only after remoteService is set.
                        client.remoteService = service;
                        client.onServiceAttached();
                        client.processQueue();
                    }
                }
                return;
            default:
                synchronized (owner) {
                    owner.connecting = false;
                    if (!owner.client.isConnected()) {
                        ((com.google.android.gms.measurement.internal.MeasurementScion) owner.client.measurement).getLog().debugDetail.log("Connected to remote service");
                        ServiceClient client = owner.client;
                        RemoteService service = connection;
                        client.prepare();
                        Objects.requireNonNull(service, "null reference");
                        client.remoteService = service;
                        client.onServiceAttached();
                        client.processQueue();
                    }
                }
                return;
        }
    }
}
