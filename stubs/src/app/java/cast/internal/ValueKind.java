// Stand-in for the Cast SDK proto enum of ValueMessage's field (an obfuscated internal class): only its verifier is named.
package cast.internal;

import app.measurement.EnumPredicate;

public final class ValueKind {

    /** The enum's values are not known here, so every wire number is taken. */
    public static final EnumPredicate VERIFIER = number -> true;

    private ValueKind() {
    }
}
