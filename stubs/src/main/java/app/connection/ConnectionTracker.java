// Stand-in for Play services' connection tracker, under the name the analytics copies use.
package app.connection;

import android.content.Context;
import android.content.ServiceConnection;

/** Unbinds service connections. */
public final class ConnectionTracker {

    private static final ConnectionTracker INSTANCE = new ConnectionTracker();

    public static ConnectionTracker getInstance() {
        return INSTANCE;
    }

    public void unbind(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }
}
