package app.measurement;

public interface FieldDescriptor<T extends FieldDescriptor<T>> extends Comparable<T> {

    int getNumber();

    LiteType getLiteType();

    boolean isRepeated();
}
