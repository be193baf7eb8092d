/*
 * Records suppressed throwables in a separate map keyed by the primary exception, instead of on
 * the throwable itself.
 */
package app.measurement;

import errors.SuppressStrategy;
import errors.SuppressionMap;

public final class SynchronizedSuppressStrategy extends SuppressStrategy {

    public final SuppressionMap suppressions = new SuppressionMap(1);

    public SynchronizedSuppressStrategy() {
        super(1);
    }

    @Override
    public final void recordSuppressed(Throwable exception, Throwable suppressed) {
        // Rejects a throwable that would suppress itself, passing it as the cause, before the map
        // is touched.
        if (suppressed == exception) throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        suppressions.getOrCreate(exception, true).add(suppressed);
    }
}
