package app.config;

/**
 * The shared settings object that {@code app.auth.TokenExpiryChecker} takes its time through. One
 * instance is kept in {@link #shared}; kind says which role it was built for.
 */
public class AppSettings {

    /** The instance shared by all callers, created on first use. */
    public static AppSettings shared;

    /**
     * Fixed at construction, so an instance never changes its role.
     */
    public final int kind;

    public AppSettings(int kind) {
        this.kind = kind;
    }
}
