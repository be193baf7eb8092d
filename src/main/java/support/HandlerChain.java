package support;

import provider.Deferred;
import provider.Provider;

/**
 * Two handlers run one after the other: the ones chained before, then the new one.
 */
public final class HandlerChain<T> implements Deferred.Handler<T> {

    public final Deferred.Handler<T> previous;
    public final Deferred.Handler<T> next;

    public HandlerChain(Deferred.Handler<T> previous, Deferred.Handler<T> next) {
        this.previous = previous;
        this.next = next;
    }

    @Override
    public void handle(Provider<T> provider) {
        if (previous != null) {
            previous.handle(provider);
        }
        next.handle(provider);
    }
}
