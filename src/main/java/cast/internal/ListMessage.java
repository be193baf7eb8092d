/*
 * Lite protobuf message type whose one static default instance is registered with the runtime when
 * the class loads. Both getDefaultInstance and the dispatch method return that instance.
 */
package cast.internal;

import app.measurement.ArrayProtoList;
import app.measurement.MessageInfo;
import app.measurement.ProtoList;

public final class ListMessage extends GeneratedMessage<ListMessage, ListMessageBuilder> implements HasMessage {
    private static final ListMessage DEFAULT_INSTANCE = new ListMessage();
    private int zzb;
    private boolean zzf;
    private boolean zzg;
    /**
     * Starts as the EMPTY_LIST constant, so the field is non-null before any entry is added.
     */
    private ProtoList<ListEntry> zze = (ProtoList<ListEntry>) (ProtoList) ArrayProtoList.EMPTY_LIST;

    static {
        GeneratedMessage.registerDefaultInstance(ListMessage.class, DEFAULT_INSTANCE);
    }

    // Dispatch for the protobuf runtime's method codes.
    @Override
    public final Object dynamicMethod(int method, Object first, Object second) {
        // Codes are shifted down by one: code 1 yields the byte 1, 3 the MessageInfo schema, 4 a
        // fresh instance, 5 a builder of kind 1, 6 the default instance, and any other code null.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return ListMessage.DEFAULT_INSTANCE;
                    }
                    return new ListMessageBuilder(1);
                }
                return new ListMessage();
            }
            Object[] fields = {"", "", ListEntry.class, "", ""};
            ListMessage instance = ListMessage.DEFAULT_INSTANCE;
            return new MessageInfo(instance,
                    "", fields);
        }
        return (byte) 1;
    }

    public static ListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
