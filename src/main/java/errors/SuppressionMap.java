package errors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The exceptions suppressed by each throwable, kept only as long as the throwable itself is
 * reachable. Throwables are compared by identity, as Throwable does not override equals.
 */
public final class SuppressionMap {

    public final int kind;
    /**
     * WeakHashMap is not synchronized, so it is read and written only inside the synchronized
     * getOrCreate.
     */
    private final Map<Throwable, List<Throwable>> suppressed = new WeakHashMap<>();

    public SuppressionMap(int kind) {
        this.kind = kind;
    }

    /**
     * The list of exceptions suppressed by the throwable; when it has none yet, a new list is
     * stored and returned if create is true, else null.
     */
    public synchronized List<Throwable> getOrCreate(Throwable throwable, boolean create) {
        List<Throwable> list = suppressed.get(throwable);
        if (list == null && create) {
            // A synchronized list, because callers add to it after this method's lock is released.
            list = Collections.synchronizedList(new ArrayList<>(1));
            suppressed.put(throwable, list);
        }
        return list;
    }
}
