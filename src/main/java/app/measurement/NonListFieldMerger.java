package app.measurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Merges and freezes list fields held as plain java.util.List. */
public final class NonListFieldMerger extends ListSchema {

    /** Appends the other message's list to this one's; an empty side takes the other's list. */
    @Override
    @SuppressWarnings("unchecked")
    public final <L> void mergeList(Object message, Object other, long offset) {
        List<L> mine = (List<L>) UnsafeUtil.getObject(message, offset);
        List<L> theirs = (List<L>) UnsafeUtil.getObject(other, offset);
        List<L> merged;
        if (mine == null || mine.isEmpty()) {
            // No copy is made: message then holds other's list object, even when that is null.
            merged = theirs;
        } else if (theirs == null || theirs.isEmpty()) {
            merged = mine;
        } else {
            // Sized for both lists, so neither addAll has to grow it; this message's entries come
            // first, then the other's.
            merged = new ArrayList<>(mine.size() + theirs.size());
            merged.addAll(mine);
            merged.addAll(theirs);
        }
        UnsafeUtil.memory.putObject(message, offset, merged);
    }

    @Override
    public final void clearList(Object message, long offset) {
        List<?> list = (List<?>) UnsafeUtil.getObject(message, offset);
        if (list != null) {
            // Wraps rather than copies, so changes made through an earlier reference to the list
            // still show through.
            UnsafeUtil.memory.putObject(message, offset, Collections.unmodifiableList(list));
        }
    }
}
