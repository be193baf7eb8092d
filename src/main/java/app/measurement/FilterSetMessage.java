/*
 * Protobuf-lite message holding a version, a list of MatchRule entries and a bitField for
 * presence. dispatch answers runtime requests by the request code minus one, in the same way as
 * ExpressionMatcher, and uses ProcessTypeFilter as its enum check.
 */
package app.measurement;

public final class FilterSetMessage extends GeneratedMessageLite<FilterSetMessage, FilterSetBuilder> implements MessageLiteOrBuilder {

    private static final FilterSetMessage DEFAULT_INSTANCE;

    private int bitField;
    private int version;
    private ProtoList<MatchRule> rules;

    public FilterSetMessage() {
        // The version starts at 1 rather than 0, and ProcessTypeFilter accepts 1. The rule list
        // starts as the shared empty list.
        version = 1;
        rules = (ProtoList<MatchRule>) (ProtoList) ArrayProtoList.EMPTY_LIST;
    }

    @Override
    public final Object dispatch(int method, Object arg1, Object arg2) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Reading a constant makes sure ProcessKind is initialized.
                ProcessKind first = ProcessKind.RADS;
                // MatchRule.class is passed to the runtime together with the enum check.
                Object[] objects = new Object[] {"", "", ProcessTypeFilter.INSTANCE, "", MatchRule.class};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new FilterSetMessage();
            case 4:
                return new FilterSetBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static FilterSetMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        DEFAULT_INSTANCE = new FilterSetMessage();
        GeneratedMessageLite.registerDefaultInstance(FilterSetMessage.class, DEFAULT_INSTANCE);
    }
}
