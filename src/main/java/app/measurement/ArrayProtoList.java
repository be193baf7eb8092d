/*
 * An ArrayList whose overridden add, addAll, set, remove and clear first check a flag, and throw
 * UnsupportedOperationException once makeImmutable has cleared it. To change a frozen list,
 * callers take a mutable copy with mutableCopyWithCapacity.
 */
package app.measurement;

import java.util.ArrayList;
import java.util.Collection;

/** A list field backed by an array list, which refuses changes once made immutable. */
public final class ArrayProtoList<E> extends ArrayList<E> implements ProtoList<E> {

    /** The shared empty list of unset fields. */
    public static final ArrayProtoList<Object> EMPTY_LIST = new ArrayProtoList<>(0);

    static {
        // Frozen when the class loads, so no holder of the shared empty list can add to it.
        EMPTY_LIST.makeImmutable();
    }

    private boolean mutable = true;

    public ArrayProtoList(int capacity) {
        super(capacity);
    }

    @Override
    public boolean isMutable() {
        return mutable;
    }

    @Override
    public void makeImmutable() {
        mutable = false;
    }

    @Override
    public ProtoList<E> mutableCopyWithCapacity(int capacity) {
        // Capacity is at least the current size: a 3-element list asked for capacity 1 gets room
        // for 3. The copy starts mutable, even when this list is frozen.
        ArrayProtoList<E> copy = new ArrayProtoList<>(Math.max(capacity, size()));
        copy.addAll(this);
        return copy;
    }

    private void checkMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean add(E element) {
        checkMutable();
        return super.add(element);
    }

    @Override
    public void add(int index, E element) {
        checkMutable();
        super.add(index, element);
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        checkMutable();
        return super.addAll(elements);
    }

    @Override
    public E set(int index, E element) {
        checkMutable();
        return super.set(index, element);
    }

    @Override
    public E remove(int index) {
        checkMutable();
        return super.remove(index);
    }

    @Override
    public void clear() {
        checkMutable();
        super.clear();
    }
}
