/*
 * Serializes a lite protobuf message into an immutable ByteString by sizing, filling and checking
 * an exact-length byte array. toByteString treats this as a GeneratedMessage and asks it for its
 * serialized size. It lets the message write into a CodedOutputStream over that array, and accepts
 * the result only when every byte was filled. Any IOException is rethrown unchecked, with the
 * class name in the message.
 */
package cast.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

import app.measurement.AbstractBuilder;
import app.measurement.GeneratedMessageLite;

public abstract class AbstractMessage<MessageType extends AbstractMessage<MessageType, BuilderType>, BuilderType extends AbstractBuilder<MessageType, BuilderType>>
        extends GeneratedMessageLite<MessageType, BuilderType> implements ProtoMessage {
    public int memoizedSize = 0;

    public int getMemoizedSize() {
        throw null;
    }

    public void setMemoizedSize(int i) {
        throw null;
    }

    @Override
    public final ByteString toByteString() {
        try {
            // Keeps the IOException handler legal for the compiler.
            if (false) {
                throw (IOException) null;
            }
            GeneratedMessage message = (GeneratedMessage) this;
            int size = message.getSerializedSize();
            ByteString empty = ByteString.EMPTY;
            byte[] buffer = new byte[size];
            CodedOutputStream output = CodedOutputStream.newInstance(buffer, 0, size);
            message.writeTo(output);
            // With a reported size of 10 and only 8 bytes written, spaceLeft is 2, so the method
            // throws instead of returning a partly filled copy.
            if (output.spaceLeft() == 0) {
                return ByteString.copyFrom(buffer);
            }
            throw new IllegalStateException("Did not write as much data as expected.");
        } catch (IOException e) {
            String name = getClass().getName();
            StringBuilder sb = new StringBuilder(name.length() + 72);
            sb.append("Serializing ");
            sb.append(name);
            sb.append(" to a ByteString threw an IOException (should never happen).");
            throw new RuntimeException(sb.toString(), e);
        }
    }
}
