package cast.internal;

public final class ValueMessageBuilder extends GeneratedBuilder<ValueMessage, ValueMessageBuilder> {
    // The kind selects which message's default instance backs this builder.
    public ValueMessageBuilder(int kind) {
        super(kind == 1
                ? DetailMessage.getDefaultInstance()
                : kind == 2 ? StatusMessage.getDefaultInstance() : ValueMessage.getDefaultInstance());
    }
}
