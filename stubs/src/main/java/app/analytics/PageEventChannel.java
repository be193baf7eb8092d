// Stand-in for Firebase Analytics' conditional user property parcel (Firebase Analytics is not served here), under the name the analytics copies use.
package app.analytics;

/** A conditional user property. */
public final class PageEventChannel {

    public final UserPropertyParcel property;

    public PageEventChannel(UserPropertyParcel property) {
        this.property = property;
    }
}
