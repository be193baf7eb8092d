package app.measurement;

import java.util.List;

/** A list field of a proto message, which can be frozen once the message is built. */
public interface ProtoList<E> extends List<E> {

    boolean isMutable();

    /**
     * After this call, the mutators of ArrayProtoList throw UnsupportedOperationException.
     */
    void makeImmutable();

    /** A mutable copy with room for at least capacity elements. */
    ProtoList<E> mutableCopyWithCapacity(int capacity);
}
