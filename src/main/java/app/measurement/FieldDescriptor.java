/*
 * Describes a field's number, lite wire type and repetition, and orders descriptors against each
 * other.
 */
package app.measurement;

import com.google.protobuf.WireFormat;

public interface FieldDescriptor<T extends FieldDescriptor<T>> extends Comparable<T> {

    int getNumber();

    WireFormat.FieldType getLiteType();

    boolean isRepeated();
}
