/*
 * Merges and freezes list fields that it reads and writes directly in message memory at a given
 * field offset.
 */
package app.measurement;

import java.util.List;

public final class FullListFieldMerger extends ListSchema {

    @Override
    public final <E> void mergeList(Object message, Object other, long offset) {
        ProtoList<E> selfList = (ProtoList<E>) UnsafeUtil.getObject(message, offset);
        ProtoList<E> otherList = (ProtoList<E>) UnsafeUtil.getObject(other, offset);
        int selfSize = selfList.size();
        int otherSize = otherList.size();
        // When only one side has elements, the merge just stores a reference: self empty and other
        // with 3 stores other's list. With self 2 and other 3, self is first copied to capacity 5
        // if it is immutable, and then other is appended.
        if (selfSize > 0 && otherSize > 0) {
            if (!selfList.isMutable()) selfList = selfList.mutableCopyWithCapacity(otherSize + selfSize);
            selfList.addAll(otherList);
        }
        UnsafeUtil.memory.putObject(message, offset, selfSize > 0 ? selfList : otherList);
    }

    @Override
    public final void clearList(Object message, long offset) {
        ProtoList<?> list = (ProtoList<?>) UnsafeUtil.getObject(message, offset);
        // Clearing here freezes the stored list in place and does not empty it.
        list.makeImmutable();
    }
}
