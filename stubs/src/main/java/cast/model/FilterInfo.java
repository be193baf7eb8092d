// Stand-in for the cast library's launch options (the cast library is not served here): the members called only.
package cast.model;

/** How an app is launched on the receiver: relaunch if running, the language, and credentials. */
public class FilterInfo {

    public final boolean relaunchIfRunning;
    public final String language;
    public final boolean androidReceiverCompatible;
    public final FilterCriteria credentials;

    public FilterInfo(boolean relaunchIfRunning, String language, boolean androidReceiverCompatible, FilterCriteria credentials) {
        this.relaunchIfRunning = relaunchIfRunning;
        this.language = language;
        this.androidReceiverCompatible = androidReceiverCompatible;
        this.credentials = credentials;
    }
}
