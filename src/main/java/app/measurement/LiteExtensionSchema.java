/*
 * Extension schema whose matches check accepts only prototypes that are ExtendableMessage
 * instances. The two field methods read the message's extensions set before the throw noted in
 * each, so neither one returns.
 */
package app.measurement;

import com.google.protobuf.MessageLite;

public final class LiteExtensionSchema extends ExtensionSchema {

    @Override
    public final boolean matches(MessageLite prototype) {
        return prototype instanceof ExtendableMessage;
    }

    @Override
    public final FieldSet getFields(Object message) {
        FieldSet fields = ((ExtendableMessage) message).extensions;
        // Always fails with a NullPointerException.
        throw null;
    }

    @Override
    public final void clearFields(Object message) {
        FieldSet fields = ((ExtendableMessage) message).extensions;
        // Always fails with a NullPointerException.
        throw null;
    }
}
