package app.measurement;

/** Builds a proto message: {@link #instance} is the message being filled in. */
public abstract class AbstractBuilder<M extends GeneratedMessageLite<M, B>, B extends AbstractBuilder<M, B>>
        implements MessageLiteOrBuilder {

    public final M defaultInstance;
    public M instance;

    @SuppressWarnings("unchecked")
    protected AbstractBuilder(M defaultInstance) {
        this.defaultInstance = defaultInstance;
        // Dispatch code 4 gives a new empty message, so filling in instance never alters the
        // shared default instance.
        this.instance = (M) defaultInstance.dispatch(GeneratedMessageLite.NEW_MUTABLE_INSTANCE, null, null);
    }
}
