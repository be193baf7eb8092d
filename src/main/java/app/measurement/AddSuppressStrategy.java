/*
 * Records a suppressed throwable by calling the platform's Throwable.addSuppressed on the primary
 * exception.
 */
package app.measurement;

import errors.SuppressStrategy;

public final class AddSuppressStrategy extends SuppressStrategy {

    public AddSuppressStrategy() {
        super(1);
    }

    @Override
    public final void recordSuppressed(Throwable exception, Throwable suppressed) {
        exception.addSuppressed(suppressed);
    }
}
