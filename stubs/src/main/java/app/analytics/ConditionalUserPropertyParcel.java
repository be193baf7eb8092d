// Stand-in for Firebase Analytics' conditional user property parcel (Firebase Analytics is not served here), under the name the analytics copies use.
package app.analytics;

/** A conditional user property. */
public final class ConditionalUserPropertyParcel {

    public final UserPropertyParcel property;

    public ConditionalUserPropertyParcel(UserPropertyParcel property) {
        this.property = property;
    }
}
