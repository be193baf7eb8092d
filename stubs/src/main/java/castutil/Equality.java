// Stand-in for the Cast SDK's internal equality helper (Play services Cast is not served here).
package castutil;

/** Null-safe equality, as the cast models compare fields. */
public final class Equality {

    private Equality() {
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
