/*
 * Pairs each field kind with its default value. ENUM and MESSAGE have null defaults, so callers
 * must handle null.
 */
package app.measurement;

import com.google.protobuf.ByteString;

public enum FieldType {
    INT(0),
    LONG(0L),
    FLOAT(0f),
    DOUBLE(0.0d),
    BOOLEAN(Boolean.FALSE),
    STRING(""),
    BYTE_STRING(ByteString.EMPTY),
    ENUM(null),
    MESSAGE(null);

    public final Object defaultValue;

    FieldType(Object value) {
        defaultValue = value;
    }
}
