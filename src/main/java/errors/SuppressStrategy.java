package errors;

/**
 * How an exception suppressed while another is being thrown is recorded on it. kind says which
 * role the instance was built for.
 */
public abstract class SuppressStrategy {

    public final int kind;

    public SuppressStrategy(int kind) {
        this.kind = kind;
    }

    /**
     * Each subclass decides where the suppressed exception is kept for the thrown one.
     */
    public abstract void recordSuppressed(Throwable exception, Throwable suppressed);
}
