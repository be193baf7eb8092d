package app.measurement;

/** Tells whether a wire number is a known {@link MatchType}. */
public final class MatchTypeVerifier implements EnumPredicate {

    public static final EnumPredicate INSTANCE = new MatchTypeVerifier();

    @Override
    public boolean isInRange(int number) {
        // For example, 0 to 6 give true; 7 and -1 give false.
        return MatchType.forNumber(number) != null;
    }
}
