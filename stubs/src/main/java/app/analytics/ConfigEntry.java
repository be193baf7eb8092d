// Stand-in for Firebase Analytics' config entry (Firebase Analytics is not served here): the members the analytics copies call.
package app.analytics;

/** A config setting and its default value. */
public class ConfigEntry<T> {

    public final T defaultValue;

    public ConfigEntry(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
