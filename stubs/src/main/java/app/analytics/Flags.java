// Stand-in for Firebase Analytics' flag definitions (Firebase Analytics is not served here): the flag IntSupplier reads.
package app.analytics;

public final class Flags {

    public static final Flag<Long> valueFlag = new Flag<>(0L);
}
