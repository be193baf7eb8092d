// Stand-in for Firestore's assertion helper (Firestore is not served here): the members the cast copies use.
package com.google.firebase.firestore.util;

public final class Assert {

    private Assert() {
    }

    /** Fails with the formatted message when the condition does not hold. */
    public static void hardAssert(boolean condition, String format, Object... args) {
        if (!condition) {
            throw new IllegalStateException("INTERNAL ASSERTION FAILED: " + String.format(format, args));
        }
    }
}
