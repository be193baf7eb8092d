package app.measurement;

/** Tells whether a wire number belongs to a value of one proto enum. */
public interface EnumPredicate {
    /**
     * Unknown numbers must give false, as MatchTypeVerifier does for MatchType.
     */
    boolean isInRange(int number);
}
