// Stand-in for Firebase Analytics' referrer feature flags (Firebase Analytics is not served here): the members the analytics copies call.
package app.measurement;

/** A flag source: with no flag server attached, its flag is the value set here, off at first. */
public final class ReferrerFeatureFlags {

    public static final ReferrerFeatureFlags INSTANCE = new ReferrerFeatureFlags();
    public final Values values = new Values();

    public Values get() {
        return values;
    }

    public static final class Values {
        public volatile boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
