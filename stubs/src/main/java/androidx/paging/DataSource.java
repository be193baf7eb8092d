/*
 * Stand-in for androidx.paging (paging 3 is not served here): the data source that Room's
 * LimitOffsetDataSource extends, with the members that Room and the app's DAO call.
 */
package androidx.paging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

public abstract class DataSource<Key, Value> {

    private final AtomicBoolean invalid = new AtomicBoolean(false);
    private final List<InvalidatedCallback> callbacks = new CopyOnWriteArrayList<>();

    public interface InvalidatedCallback {
        void onInvalidated();
    }

    public void addInvalidatedCallback(InvalidatedCallback callback) {
        callbacks.add(callback);
    }

    public void removeInvalidatedCallback(InvalidatedCallback callback) {
        callbacks.remove(callback);
    }

    /** Marks the data as stale, once; the callbacks then load anew from a new source. */
    public void invalidate() {
        if (invalid.compareAndSet(false, true)) {
            for (InvalidatedCallback callback : callbacks) {
                callback.onInvalidated();
            }
        }
    }

    public boolean isInvalid() {
        return invalid.get();
    }

    public abstract static class Factory<Key, Value> {

        public abstract DataSource<Key, Value> create();

        /** Each call of the returned function gives a PagingSource over a new data source. */
        @SuppressWarnings("unchecked")
        public Function0<PagingSource<Key, Value>> asPagingSourceFactory() {
            // Only positional sources work in this stub; paging's own factory wraps keyed sources
            // too.
            return () -> (PagingSource<Key, Value>) new PagingSource<>((PositionalDataSource<Value>) create());
        }
    }
}
