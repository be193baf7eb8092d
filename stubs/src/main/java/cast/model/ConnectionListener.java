// Stand-in for the Cast SDK's connection listener (an obfuscated internal class): the calls CastCallbackRunnable makes.
package cast.model;

/** Told of the cast client's connection: connected, failed, suspended or disconnected, with a status or reason. */
public interface ConnectionListener {

    void onConnected();

    void onConnectionFailed(int statusCode);

    void onConnectionSuspended(int reason);

    void onDisconnected(int statusCode);
}
