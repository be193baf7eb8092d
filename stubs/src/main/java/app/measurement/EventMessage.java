// Stand-in for Firebase Analytics' event message (Firebase Analytics is not served here), under the name the cast copies use.
package app.measurement;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** An event's parameters (field 1, repeated) and time in milliseconds (field 2, left out when 0). */
public final class EventMessage {
    final List<Param> params = new ArrayList<>();
    long time;

    public static EventMessageBuilder newBuilder() {
        return new EventMessageBuilder();
    }

    public static void setTime(EventMessage message, long time) {
        message.time = time;
    }

    EventMessage copy() {
        EventMessage copy = new EventMessage();
        copy.params.addAll(params);
        copy.time = time;
        return copy;
    }

    public byte[] toByteArray() {
        int size = time == 0L ? 0 : CodedOutputStream.computeInt64Size(2, time);
        for (Param param : params) {
            int length = param.getSerializedSize();
            size += CodedOutputStream.computeTagSize(1) + CodedOutputStream.computeUInt32SizeNoTag(length) + length;
        }
        byte[] bytes = new byte[size];
        CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        try {
            for (Param param : params) {
                output.writeTag(1, WireFormat.WIRETYPE_LENGTH_DELIMITED);
                output.writeUInt32NoTag(param.getSerializedSize());
                param.writeTo(output);
            }
            if (time != 0L) {
                output.writeInt64(2, time);
            }
            output.checkNoSpaceLeft();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes;
    }
}
