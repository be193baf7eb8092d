// Stand-in for the Cast SDK's shaded GeneratedMessageLite, over the project's proto runtime: the members the cast messages call.
package cast.internal;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

import app.measurement.AbstractBuilder;

/**
 * A cast message: {@link #dynamicMethod} answers the runtime's requests ({@link #dispatch}). The copies' field info is
 * blank, so a message writes its fields in the order they are declared, numbered from 1, leaving out those at their
 * default value.
 */
public abstract class GeneratedMessage<M extends GeneratedMessage<M, B>, B extends AbstractBuilder<M, B>>
        extends AbstractMessage<M, B> {

    public abstract Object dynamicMethod(int method, Object first, Object second);

    @Override
    public final Object dispatch(int method, Object arg1, Object arg2) {
        return dynamicMethod(method, arg1, arg2);
    }

    /** The default instance of this message's type. */
    public ProtoMessage getMessage() {
        return (ProtoMessage) dynamicMethod(6, null, null);
    }

    public int getSerializedSize() {
        try {
            return write(null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        write(output);
    }

    /** Writes the set fields to output (nothing when it is null) and answers their size. */
    private int write(CodedOutputStream output) throws IOException {
        int size = 0;
        int number = 0;
        for (Field field : getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            number++;
            field.setAccessible(true);
            Object value;
            try {
                value = field.get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            for (Object element : value instanceof List ? (List<?>) value : Collections.singletonList(value)) {
                size += writeValue(output, number, element);
            }
        }
        return size;
    }

    private static int writeValue(CodedOutputStream output, int number, Object value) throws IOException {
        if (value instanceof Integer && (Integer) value != 0) {
            if (output != null) {
                output.writeInt32(number, (Integer) value);
            }
            return CodedOutputStream.computeInt32Size(number, (Integer) value);
        }
        if (value instanceof Long && (Long) value != 0L) {
            if (output != null) {
                output.writeInt64(number, (Long) value);
            }
            return CodedOutputStream.computeInt64Size(number, (Long) value);
        }
        if (Boolean.TRUE.equals(value)) {
            if (output != null) {
                output.writeBool(number, true);
            }
            return CodedOutputStream.computeBoolSize(number, true);
        }
        if (value instanceof String && !((String) value).isEmpty()) {
            if (output != null) {
                output.writeString(number, (String) value);
            }
            return CodedOutputStream.computeStringSize(number, (String) value);
        }
        if (value instanceof GeneratedMessage) {
            GeneratedMessage<?, ?> message = (GeneratedMessage<?, ?>) value;
            int length = message.getSerializedSize();
            if (output != null) {
                output.writeTag(number, WireFormat.WIRETYPE_LENGTH_DELIMITED);
                output.writeUInt32NoTag(length);
                message.writeTo(output);
            }
            return CodedOutputStream.computeTagSize(number) + CodedOutputStream.computeUInt32SizeNoTag(length) + length;
        }
        // Any other field type, and lite messages not built on this class, add nothing; protobuf
        // writes every set field.
        return 0;
    }
}
