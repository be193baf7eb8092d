// Stand-in for Firebase Analytics' user property parcel (Firebase Analytics is not served here): the members the analytics copies call.
package app.analytics;

/** A user property: a null value clears it. */
public final class UserPropertyParcel {

    public final String name;
    public final Object value;

    public UserPropertyParcel(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
