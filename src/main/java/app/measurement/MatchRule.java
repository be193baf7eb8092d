package app.measurement;

/** One rule of a {@link FilterSetMessage}. */
public final class MatchRule {
}
