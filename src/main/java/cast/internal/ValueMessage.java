/*
 * Lite protobuf message type registered with the runtime when the class loads. Its dispatch method
 * hands out the default instance, fresh instances, builders and a schema.
 */
package cast.internal;

import app.measurement.MessageInfo;

public final class ValueMessage extends GeneratedMessage<ValueMessage, ValueMessageBuilder> implements HasMessage {
    private static final ValueMessage DEFAULT_INSTANCE = new ValueMessage();
    private int zzb;
    private int zze;

    static {
        GeneratedMessage.registerDefaultInstance(ValueMessage.class, DEFAULT_INSTANCE);
    }

    // Dispatch for the protobuf runtime's method codes.
    @Override
    public final Object dynamicMethod(int method, Object first, Object second) {
        // Code 1 yields the byte 1, 3 the schema, 4 a new instance, 5 a builder, 6 the default
        // instance, and any other code null.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return ValueMessage.DEFAULT_INSTANCE;
                    }
                    // Kind 0 matches neither 1 nor 2 in ValueMessageBuilder, so this builder is
                    // backed by ValueMessage's own default instance.
                    return new ValueMessageBuilder(0);
                }
                return new ValueMessage();
            }
            Object[] fields = {"", "", ValueKind.VERIFIER};
            ValueMessage instance = ValueMessage.DEFAULT_INSTANCE;
            return new MessageInfo(instance, "", fields);
        }
        return (byte) 1;
    }

    public static ValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
