// Stand-in for Firebase Analytics' app metadata parcel (Firebase Analytics is not served here): the members the analytics copies call.
package app.analytics;

/** The app a measurement call is for. */
public final class AppMetadata {

    public final String appId;

    public AppMetadata(String appId) {
        this.appId = appId;
    }
}
