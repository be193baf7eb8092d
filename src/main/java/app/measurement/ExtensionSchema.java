package app.measurement;

import com.google.protobuf.MessageLite;

/** Reads and clears the extension fields of the messages it applies to. */
public abstract class ExtensionSchema<T> {

    /** Whether messages of the prototype's type carry extensions this schema handles. */
    public abstract boolean matches(MessageLite prototype);

    /**
     * Takes Object, so each implementation casts message to the type it handles.
     */
    public abstract FieldSet getFields(Object message);

    public abstract void clearFields(Object message);
}
