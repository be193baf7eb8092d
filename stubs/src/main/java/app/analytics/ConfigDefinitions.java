// Stand-in for Firebase Analytics' config definitions (Firebase Analytics is not served here): the entries the analytics copies read.
package app.analytics;

public final class ConfigDefinitions {

    /** How long stored campaign data stays fresh, in milliseconds: a day. */
    public static final ConfigEntry<Long> CAMPAIGN_TTL = new ConfigEntry<>(24L * 60 * 60 * 1000);
    /** Whether a referrer campaign is logged only while measurement logs. */
    public static final ConfigEntry<Boolean> REFERRER_LOGGING_GATE = new ConfigEntry<>(false);
    /** Whether the app instance id is withheld without analytics storage consent. */
    public static final ConfigEntry<Boolean> CONSENT_CHECK_GATE = new ConfigEntry<>(true);
}
