// Stand-in for the Cast SDK's internal equality helper (served only under an obfuscated name in Play services Cast).
package castutil;

/** Null-safe equality, as the cast models compare fields. */
public final class Equality {

    private Equality() {
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
