// Stand-in for a Cast SDK proto message that EventMessageBuilder builds (an obfuscated internal class): a message with no known fields.
package cast.internal;

public final class EventMessage extends GeneratedMessage<EventMessage, EventMessageBuilder> {
    private static final EventMessage DEFAULT_INSTANCE = new EventMessage();

    static {
        GeneratedMessage.registerDefaultInstance(EventMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public Object dynamicMethod(int method, Object first, Object second) {
        switch (method) {
            case 1:
                return (byte) 1;
            case 4:
                return new EventMessage();
            case 5:
                return new EventMessageBuilder(0);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static EventMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
