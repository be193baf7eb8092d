// Stand-in for Firebase Analytics' event parameter message (Firebase Analytics is not served here), under the name the cast copies use.
package app.measurement;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** A parameter: its name (field 1) and one value, a string (2), a long (3) or a double (4). */
public final class Param {
    String name = "";
    String stringValue;
    Long intValue;
    Double doubleValue;

    public static ParamBuilder newBuilder() {
        return new ParamBuilder();
    }

    int getSerializedSize() {
        int size = CodedOutputStream.computeStringSize(1, name);
        if (stringValue != null) {
            size += CodedOutputStream.computeStringSize(2, stringValue);
        }
        if (intValue != null) {
            size += CodedOutputStream.computeInt64Size(3, intValue);
        }
        if (doubleValue != null) {
            size += CodedOutputStream.computeDoubleSize(4, doubleValue);
        }
        return size;
    }

    void writeTo(CodedOutputStream output) throws IOException {
        output.writeString(1, name);
        if (stringValue != null) {
            output.writeString(2, stringValue);
        }
        if (intValue != null) {
            output.writeInt64(3, intValue);
        }
        if (doubleValue != null) {
            output.writeDouble(4, doubleValue);
        }
    }
}
