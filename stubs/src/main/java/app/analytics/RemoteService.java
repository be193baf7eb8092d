// Stand-in for Firebase Analytics' remote measurement service (Firebase Analytics is not served here), under the name the analytics copies use.
package app.analytics;

/** The measurement service a client binds to. */
public interface RemoteService {
}
