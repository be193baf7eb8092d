// Stand-in for Firebase Analytics' primary config flags (Firebase Analytics is not served here): the members the analytics copies call.
package app.measurement;

/** A flag source: with no flag server attached, its long is the value set here, 0 at first. */
public final class PrimaryConfigFlags {

    public static final PrimaryConfigFlags INSTANCE = new PrimaryConfigFlags();
    public volatile long number;

    public PrimaryConfigFlags get() {
        return this;
    }

    public long getLong() {
        return number;
    }
}
