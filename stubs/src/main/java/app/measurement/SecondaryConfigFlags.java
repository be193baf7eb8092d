// Stand-in for Firebase Analytics' secondary config flags (Firebase Analytics is not served here): the members the analytics copies call.
package app.measurement;

/** A flag source: with no flag server attached, its long is the value set here, 0 at first. */
public final class SecondaryConfigFlags {

    public static final SecondaryConfigFlags INSTANCE = new SecondaryConfigFlags();
    public volatile long number;

    public SecondaryConfigFlags get() {
        return this;
    }

    public long getLong() {
        return number;
    }
}
