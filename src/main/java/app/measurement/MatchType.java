package app.measurement;

/** How a string filter's expression is matched. */
public enum MatchType implements EnumLite {
    UNKNOWN_MATCH_TYPE(0),
    REGEXP(1),
    BEGINS_WITH(2),
    ENDS_WITH(3),
    PARTIAL(4),
    EXACT(5),
    IN_LIST(6);

    public final int number;

    MatchType(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /** The match type with this wire number, or null for an unknown number. */
    public static MatchType forNumber(int number) {
        // A linear search; values() returns a fresh copy of the array on each call.
        for (MatchType type : values()) {
            if (type.number == number) {
                return type;
            }
        }
        // Callers treat null as an unknown number, as MatchTypeVerifier does.
        return null;
    }
}
