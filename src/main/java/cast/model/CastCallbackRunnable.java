/*
 * Runs one connection event for a DeviceControllerListener. It updates the connection state on the
 * listener's CastClient and then notifies every registered ConnectionListener. A disconnect also
 * clears the client's device state and ends the connection afterwards. A failed connect ends the
 * connection after notification, while a successful connect or a suspension only updates state and
 * notifies. Each listener loop holds the connectionListeners monitor, so other code that
 * synchronizes on that list waits until notification finishes.
 */
package cast.model;

import java.util.Iterator;

/**
 * Delivers one connection callback for the controller. kind 0 handles a disconnect, 1 a connect
 * result and 2 a suspension. Any other value passes argument to statusListener.onStatus.
 */
public final class CastCallbackRunnable implements Runnable {
    // selects which callback run() delivers
    public final int kind;
    public final com.google.android.gms.cast.DeviceControllerListener controller;
    public final int argument;

    /**
     * Every branch stores the same two values, so kind alone decides what run() does.
     */
    public CastCallbackRunnable(com.google.android.gms.cast.DeviceControllerListener controller, int argument, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.controller = controller;
                this.argument = argument;
                break;
            case 2:
                this.controller = controller;
                this.argument = argument;
                break;
            case 3:
                this.controller = controller;
                this.argument = argument;
                break;
            default:
                this.controller = controller;
                this.argument = argument;
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                com.google.android.gms.cast.DeviceControllerListener owner = this.controller;
                final com.google.android.gms.cast.CastClient client = owner.client;
                final int argument = this.argument;
                // Device state is reset before any listener hears of the disconnect, so a listener
                // reading the client sees input and standby states of -1, volume 0.0, unmuted,
                // null metadata and status, and no message callbacks.
                client.activeInputState = -1;
                client.standbyState = -1;
                client.applicationMetadata = null;
                client.applicationStatus = null;
                client.volume = 0.0;
                client.clearMessageCallbacks();
                client.muted = false;
                client.y = null;
                com.google.android.gms.cast.CastClient current = owner.client;
                // connectionState is set to 1 after a disconnect or a failed connect, 2 after a successful
                // connect and 3 after a suspension.
                current.connectionState = 1;
                // Listeners are called while connectionListeners' monitor is held.
                synchronized (current.connectionListeners) {
                    final Iterator<ConnectionListener> iterator = owner.client.connectionListeners.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onDisconnected(argument);
                    }
                }
                // endConnection runs only after every listener has received
                // onDisconnected(argument). ownListener is removed after the loop, so it is still
                // notified if it is in the list.
                owner.client.endConnection();
                owner = this.controller;
                owner.client.removeConnectionListener(owner.client.ownListener);
                break;
            }
            case 1: {
                final com.google.android.gms.cast.DeviceControllerListener owner = this.controller;
                final int status = this.argument;
                // An argument of 0 means success. For example, argument 0 gives connectionState 2
                // and onConnected(), while argument 7 gives connectionState 1 and
                // onConnectionFailed(7).
                if (status == 0) {
                    final com.google.android.gms.cast.CastClient client = owner.client;
                    client.connectionState = 2;
                    // l and m are set to true only on a successful connect, before any listener
                    // runs.
                    client.l = true;
                    client.m = true;
                    synchronized (client.connectionListeners) {
                        final Iterator<ConnectionListener> iterator = owner.client.connectionListeners.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().onConnected();
                        }
                    }
                } else {
                    final com.google.android.gms.cast.CastClient client = owner.client;
                    client.connectionState = 1;
                    synchronized (client.connectionListeners) {
                        final Iterator<ConnectionListener> iterator = owner.client.connectionListeners.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().onConnectionFailed(status);
                        }
                    }
                    // endConnection() runs only after every listener has been told of the failure.
                    owner.client.endConnection();
                }
                break;
            }
            case 2: {
                com.google.android.gms.cast.DeviceControllerListener owner = this.controller;
                // A suspension only sets connectionState to 3. Unlike a disconnect, it leaves the other client
                // fields as they are.
                owner.client.connectionState = 3;
                final int reason = this.argument;
                synchronized (owner.client.connectionListeners) {
                    final Iterator<ConnectionListener> iterator = owner.client.connectionListeners.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onConnectionSuspended(reason);
                    }
                }
                break;
            }
            default: {
                final com.google.android.gms.cast.DeviceControllerListener controller = this.controller;
                // The status listener is called directly, without taking any monitor.
                controller.client.statusListener.onStatus(this.argument);
                break;
            }
        }
    }
}
