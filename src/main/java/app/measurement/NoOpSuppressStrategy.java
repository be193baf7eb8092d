/*
 * Suppress strategy that discards every suppressed throwable and leaves the primary exception
 * unchanged.
 */
package app.measurement;

import errors.SuppressStrategy;

public final class NoOpSuppressStrategy extends SuppressStrategy {

    public NoOpSuppressStrategy() {
        super(1);
    }

    @Override
    public final void recordSuppressed(Throwable exception, Throwable suppressed) {
    }
}
