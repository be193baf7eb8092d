// Stand-in for the Cast SDK's cast client (an obfuscated internal class): the fields and members the connection callbacks use.
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cast.model.ConnectionListener;

/**
 * A client of one cast device {@link #device}: its connection state {@link #connectionState} (1 disconnected, 2 connected, 3 suspended),
 * connection listeners {@link #connectionListeners}, message callbacks by namespace {@link #messageCallbacks}, and the receiver's last reported state.
 */
public final class CastClient {
    public static final Logger LOGGER = new Logger("CastClient");
    public final CastDevice device;
    public final List<ConnectionListener> connectionListeners = new ArrayList<>();
    public final Map<String, Cast.MessageReceivedCallback> messageCallbacks = new HashMap<>();
    /** The listener the client registers for itself; removeConnectionListener() takes it off when the connection ends. */
    public ConnectionListener ownListener;
    /** Told of status codes the receiver sends outside the connection's life. */
    public StatusListener statusListener;
    public volatile int connectionState = 1;
    public boolean l;
    public boolean m;
    public ApplicationMetadata applicationMetadata;
    public String applicationStatus;
    public double volume;
    public boolean muted;
    public int activeInputState = -1;
    public int standbyState = -1;
    public Object y;

    public CastClient(CastDevice device) {
        this.device = device;
    }

    /** Drops the message callbacks: their channels are gone with the application. */
    public void clearMessageCallbacks() {
        synchronized (messageCallbacks) {
            messageCallbacks.clear();
        }
    }

    /** Ends the connection: the connected flags are cleared. */
    public void endConnection() {
        l = false;
        m = false;
    }

    /** Takes a connection listener off. */
    public void removeConnectionListener(ConnectionListener listener) {
        synchronized (connectionListeners) {
            connectionListeners.remove(listener);
        }
    }

    public interface StatusListener {
        void onStatus(int statusCode);
    }
}
