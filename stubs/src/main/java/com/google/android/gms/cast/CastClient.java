// Stand-in for the Cast SDK's cast client (an obfuscated internal class): the fields and members the connection callbacks use.
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cast.model.ConnectionListener;

/**
 * A client of one cast device {@link #z}: its connection state {@link #E} (1 disconnected, 2 connected, 3 suspended),
 * connection listeners {@link #D}, message callbacks by namespace {@link #B}, and the receiver's last reported state.
 */
public final class CastClient {
    public static final Logger F = new Logger("CastClient");
    public final CastDevice z;
    public final List<ConnectionListener> D = new ArrayList<>();
    public final Map<String, Cast.MessageReceivedCallback> B = new HashMap<>();
    /** The listener the client registers for itself; f() takes it off when the connection ends. */
    public ConnectionListener j;
    /** Told of status codes the receiver sends outside the connection's life. */
    public StatusListener C;
    public volatile int E = 1;
    public boolean l;
    public boolean m;
    public ApplicationMetadata s;
    public String t;
    public double u;
    public boolean v;
    public int w = -1;
    public int x = -1;
    public Object y;

    public CastClient(CastDevice device) {
        this.z = device;
    }

    /** Drops the message callbacks: their channels are gone with the application. */
    public void m() {
        synchronized (B) {
            B.clear();
        }
    }

    /** Ends the connection: the connected flags are cleared. */
    public void g() {
        l = false;
        m = false;
    }

    /** Takes a connection listener off. */
    public void f(ConnectionListener listener) {
        synchronized (D) {
            D.remove(listener);
        }
    }

    public interface StatusListener {
        void b(int statusCode);
    }
}
