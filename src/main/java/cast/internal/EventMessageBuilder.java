package cast.internal;

public final class EventMessageBuilder extends GeneratedBuilder<EventMessage, EventMessageBuilder> {
    // The kind selects which message's default instance backs this builder.
    public EventMessageBuilder(int kind) {
        super(kind == 1
                ? HeaderMessage.getDefaultInstance()
                : kind == 2
                        ? SettingsMessage.getDefaultInstance()
                        : kind == 3 ? ResultMessage.getDefaultInstance() : EventMessage.getDefaultInstance());
    }
}
