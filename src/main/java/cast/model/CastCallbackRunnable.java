package cast.model;

import java.util.Iterator;

/**
 * Delivers one connection callback for the controller. kind 0 handles a disconnect, 1 a connect
 * result and 2 a suspension. Any other value passes argument to C.b.
 */
public final class CastCallbackRunnable implements Runnable {
    // selects which callback run() delivers
    public final int kind;
    public final com.google.android.gms.cast.DeviceControllerListener controller;
    public final int argument;

    /**
     * Every branch stores the same two fields, so only kind changes what run() does.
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
                final com.google.android.gms.cast.CastClient client = owner.a;
                final int argument = this.argument;
                // Client state is reset before listeners get onDisconnected, so they run after the
                // reset.
                client.w = -1;
                client.x = -1;
                client.s = null;
                client.t = null;
                client.u = 0.0;
                client.m();
                client.v = false;
                client.y = null;
                com.google.android.gms.cast.CastClient current = owner.a;
                // E is set to 1 after a disconnect or a failed connect, 2 after a successful
                // connect and 3 after a suspension.
                current.E = 1;
                // Listeners are called while D's monitor is held.
                synchronized (current.D) {
                    final Iterator<ConnectionListener> iterator = owner.a.D.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onDisconnected(argument);
                    }
                }
                owner.a.g();
                owner = this.controller;
                owner.a.f(owner.a.j);
                break;
            }
            case 1: {
                final com.google.android.gms.cast.DeviceControllerListener owner = this.controller;
                final int status = this.argument;
                // A status of 0 counts as success. Any other value goes to onConnectionFailed
                // unchanged.
                if (status == 0) {
                    final com.google.android.gms.cast.CastClient client = owner.a;
                    client.E = 2;
                    client.l = true;
                    client.m = true;
                    synchronized (client.D) {
                        final Iterator<ConnectionListener> iterator = owner.a.D.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().onConnected();
                        }
                    }
                } else {
                    final com.google.android.gms.cast.CastClient client = owner.a;
                    client.E = 1;
                    synchronized (client.D) {
                        final Iterator<ConnectionListener> iterator = owner.a.D.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().onConnectionFailed(status);
                        }
                    }
                    // g() runs only after every listener has been told of the failure.
                    owner.a.g();
                }
                break;
            }
            case 2: {
                com.google.android.gms.cast.DeviceControllerListener owner = this.controller;
                // A suspension only sets E to 3. Unlike a disconnect, it leaves the other client
                // fields as they are.
                owner.a.E = 3;
                final int reason = this.argument;
                synchronized (owner.a.D) {
                    final Iterator<ConnectionListener> iterator = owner.a.D.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onConnectionSuspended(reason);
                    }
                }
                break;
            }
            default: {
                final com.google.android.gms.cast.DeviceControllerListener controller = this.controller;
                controller.a.C.b(this.argument);
                break;
            }
        }
    }
}
