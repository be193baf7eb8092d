// Stand-in for Firebase Analytics' event parcel (Firebase is not served here): the members the measurement copies call.
package app.analytics;

/** A logged event: its name, parameters, origin and time in milliseconds. */
public final class EventParcel {

    public final String name;
    public final EventParams params;
    public final String origin;
    public final long timestampMillis;

    public EventParcel(String name, EventParams params, String origin, long timestampMillis) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestampMillis = timestampMillis;
    }
}
