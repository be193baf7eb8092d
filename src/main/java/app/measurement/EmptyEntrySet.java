package app.measurement;

import java.util.Collections;
import java.util.Iterator;

/** The iterator and iterable of a map part that holds no entries. */
public final class EmptyEntrySet {

    public static final Iterator<Object> ITERATOR = Collections.emptyIterator();

    /**
     * A method reference: every iterator() call goes to Collections.emptyIterator.
     */
    public static final Iterable<Object> ITERABLE = Collections::emptyIterator;

    private EmptyEntrySet() {
    }
}
