package app.util.exceptions;

import kotlin.internal.PlatformImplementations;

/**
 * A {@link PlatformImplementations} implementation based on {@link Throwable#addSuppressed(Throwable)}.
 */
public class ThrowableSuppressor extends PlatformImplementations {

    @Override
    public void addSuppressed(Throwable primary, Throwable suppressed) {
        // Attaches the suppressed throwable to the primary one, so it shows up in the primary's
        // stack trace output.
        primary.addSuppressed(suppressed);
    }
}
