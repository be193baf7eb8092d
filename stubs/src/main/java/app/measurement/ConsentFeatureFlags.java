// Stand-in for Firebase Analytics' consent feature flags (Firebase Analytics is not served here): the member the analytics copies call.
package app.measurement;

/** A flag source: with no flag server attached, its flag is the value set here, off at first. */
public final class ConsentFeatureFlags {

    public static volatile boolean enabled;

    public static boolean load() {
        return enabled;
    }
}
