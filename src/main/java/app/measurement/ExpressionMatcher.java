/*
 * Protobuf-lite message that holds a match type, a string value, a case-sensitivity flag and a
 * list of strings. Presence of the scalar fields is tracked in bitField. The runtime reaches the
 * message through dispatch, and the static block creates and registers one shared default instance
 * at class load.
 */
package app.measurement;

import java.util.List;

public final class ExpressionMatcher extends GeneratedMessageLite<ExpressionMatcher, ExpressionMatcherBuilder> implements MessageLiteOrBuilder {

    private static final ExpressionMatcher DEFAULT_INSTANCE;

    private int bitField;
    private int matchTypeValue;
    private String value;
    private boolean caseSensitive;
    private ProtoList<String> values;

    /**
     * Starts with an empty string and the shared empty list, so a fresh message's getters return
     * those values rather than null.
     */
    public ExpressionMatcher() {
        value = "";
        values = (ProtoList<String>) (ProtoList) ArrayProtoList.EMPTY_LIST;
    }

    @Override
    public final Object dispatch(int method, Object arg1, Object arg2) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[] {"", "", MatchTypeVerifier.INSTANCE, "", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ExpressionMatcher();
            case 4:
                return new ExpressionMatcherBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static ExpressionMatcher getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ExpressionMatcher getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Presence bits are 1 for match type, 2 for value and 4 for case sensitivity. The list has no
     * bit, so callers check its count instead.
     */
    public final boolean hasMatchType() {
        return (bitField & 1) != 0;
    }

    public final MatchType getMatchType() {
        // When forNumber has no constant for the stored number, the getter returns
        // UNKNOWN_MATCH_TYPE instead of null.
        MatchType type = MatchType.forNumber(matchTypeValue);
        return type == null ? MatchType.UNKNOWN_MATCH_TYPE : type;
    }

    public final boolean hasValue() {
        return (bitField & 2) != 0;
    }

    public final String getValue() {
        return value;
    }

    public final boolean hasCaseSensitive() {
        return (bitField & 4) != 0;
    }

    public final boolean isCaseSensitive() {
        return caseSensitive;
    }

    public final List<String> getValuesList() {
        return values;
    }

    public final int getValuesCount() {
        return values.size();
    }

    // The names the audience filter evaluator (app.analytics.MessageParser) reads them by.
    public final boolean hasExpression() { return hasValue(); }

    /**
     * Returns the same field as getValue, so an unset value reads as the empty-string default.
     */
    public final String getExpression() { return getValue(); }

    public final List<String> getExpressionList() { return getValuesList(); }

    public final int getExpressionListCount() { return getValuesCount(); }

    static {
        // Built once when the class loads and registered by class; dispatch codes 2 and 5 hand out
        // this same instance.
        DEFAULT_INSTANCE = new ExpressionMatcher();
        GeneratedMessageLite.registerDefaultInstance(ExpressionMatcher.class, DEFAULT_INSTANCE);
    }
}
