// Stand-in for the Cast SDK's LaunchOptions: the served class makes its all-fields constructor package-private and
// sets the receiver flag and credentials only through obfuscated members, which the copies' creator cannot call.
package cast.model;

import com.google.android.gms.cast.CredentialsData;

/** How an app is launched on the receiver: relaunch if running, the language, and credentials. */
public class LaunchOptions {

    public final boolean relaunchIfRunning;
    public final String language;
    public final boolean androidReceiverCompatible;
    public final CredentialsData credentials;

    public LaunchOptions(boolean relaunchIfRunning, String language, boolean androidReceiverCompatible, CredentialsData credentials) {
        this.relaunchIfRunning = relaunchIfRunning;
        this.language = language;
        this.androidReceiverCompatible = androidReceiverCompatible;
        this.credentials = credentials;
    }
}
