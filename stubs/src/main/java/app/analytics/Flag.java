// Stand-in for Firebase Analytics' config flag (Firebase Analytics is not served here): a config entry under the name IntSupplier uses.
package app.analytics;

public final class Flag<T> extends ConfigEntry<T> {

    public Flag(T defaultValue) {
        super(defaultValue);
    }
}
