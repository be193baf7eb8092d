/*
 * A proto message with a string value and an int case flag, empty and zero until set. When the
 * class loads it creates the default instance and registers it by class; dispatch answers the
 * runtime's numbered requests.
 */
package app.measurement;

/** A filter of one string value, matched with or without case ({@link #getCaseFlag}). */
public final class MatchFilter extends GeneratedMessageLite<MatchFilter, MatchFilterBuilder> implements MessageLiteOrBuilder {

    private static final MatchFilter DEFAULT_INSTANCE;

    private String value = "";
    private int caseFlag;

    @Override
    public Object dispatch(int method, Object arg1, Object arg2) {
        switch (method) {
            case 1:
                return (byte) 1;
            case 4:
                return new MatchFilter();
            case 5:
                return new MatchFilterBuilder();
            case 6:
                return DEFAULT_INSTANCE;
            default:
                // Requests not handled here, 3 included, return null.
                return null;
        }
    }

    public static MatchFilter getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public String getValue() {
        return value;
    }

    public int getCaseFlag() {
        return caseFlag;
    }

    static {
        // Registered right after creation, so defaultInstanceOf(MatchFilter.class) returns this
        // same instance.
        DEFAULT_INSTANCE = new MatchFilter();
        GeneratedMessageLite.registerDefaultInstance(MatchFilter.class, DEFAULT_INSTANCE);
    }
}
