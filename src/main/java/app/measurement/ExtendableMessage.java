package app.measurement;

/** A proto message that can carry extension fields, kept in {@link #extensions}. */
public abstract class ExtendableMessage {

    /**
     * The initializer runs per message, so no two messages share a FieldSet.
     */
    public FieldSet extensions = new FieldSet();
}
