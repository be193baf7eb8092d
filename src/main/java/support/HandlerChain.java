package support;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * Two handlers run one after the other: the ones chained before, then the new one.
 */
public final class HandlerChain<T> implements Deferred.DeferredHandler<T> {

    public final Deferred.DeferredHandler<T> previous;
    public final Deferred.DeferredHandler<T> next;

    public HandlerChain(Deferred.DeferredHandler<T> previous, Deferred.DeferredHandler<T> next) {
        this.previous = previous;
        this.next = next;
    }

    @Override
    public void handle(Provider<T> provider) {
        // previous is null at the head of a chain. Then only next runs.
        if (previous != null) {
            previous.handle(provider);
        }
        // next is not null-checked, so it must be set.
        next.handle(provider);
    }
}
