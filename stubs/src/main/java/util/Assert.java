// Stand-in for Firestore's assertion helper (Firestore is not served here), under the name the cast copies use.
package util;

public final class Assert {

    private Assert() {
    }

    /** Fails with the formatted message when the condition does not hold. */
    public static void check(boolean condition, String format, Object... args) {
        if (!condition) {
            throw new IllegalStateException("INTERNAL ASSERTION FAILED: " + String.format(format, args));
        }
    }
}
