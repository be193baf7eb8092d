/*
 * Before the base map freezes itself, wraps the value of each repeated-field entry in an
 * unmodifiable list. This covers both the array entries and the overflow map. The isImmutable
 * check keeps a second call from wrapping the lists again.
 */
package app.measurement;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ImmutableLazyMap extends SmallSortedMap {

    @Override
    public final void makeImmutable() {
        if (!isImmutable) {
            for (int i = 0; i < getNumArrayEntries(); i++) {
                Map.Entry entry = getArrayEntryAt(i);
                if (((FieldDescriptor) entry.getKey()).isRepeated()) entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
            }
            // EmptyEntrySet.ITERABLE takes the place of the overflow entries when there are none.
            for (Object item : (overflowEntries.isEmpty() ? EmptyEntrySet.ITERABLE : overflowEntries.entrySet())) {
                Map.Entry entry = (Map.Entry) item;
                if (((FieldDescriptor) entry.getKey()).isRepeated()) entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
            }
        }
        super.makeImmutable();
    }

    public ImmutableLazyMap(int capacity) {
        super(capacity);
    }
}
