/*
 * Supplies the current value of FilterDefaults.provider, cast to int, through one shared instance.
 */
package app.analytics;

import filters.FilterDefaults;

public final class IntSupplier implements ValueSupplier {
    public static final ValueSupplier INSTANCE = new IntSupplier();

    @Override
    public final Object get() {
        return (int) FilterDefaults.provider.current().value();
    }
}
