package app.lazy;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import support.HandlerChain;

/**
 * A {@link Provider} whose delegate may still be the empty placeholder.
 * <p>
 * Handlers subscribed while no real delegate is present are chained and kept; otherwise they are
 * invoked right away with the current delegate.
 */
public class LazyProvider<T> implements Provider<T>, Deferred<T> {

    public static final int initialState = 0;

    // volatile so changes are visible in subscribe threads
    public volatile Provider<T> delegate;

    // handlers waiting for a real delegate; only changed while holding this
    public Deferred.DeferredHandler<T> handlers;

    /**
     * The delegate is read once without the lock so the common case, a real delegate already
     * present, takes no lock.
     */
    public void whenAvailable(Deferred.DeferredHandler<T> handler) {
        Provider<T> currentDelegate = delegate;
        if (currentDelegate == EmptyProvider.INSTANCE) {
            // re-check under the lock before chaining the handler
            synchronized (this) {
                currentDelegate = delegate;
                if (currentDelegate == EmptyProvider.INSTANCE) {
                    // Chaining here under the lock means the handler is either kept or, once a
                    // real delegate is seen, called below; never both.
                    handlers = new HandlerChain(handlers, handler);
                }
            }
            // Only reached with a non-empty delegate if it was replaced between the unlocked read
            // and the lock.
            if (currentDelegate == EmptyProvider.INSTANCE) {
                return;
            }
        }
        handler.handle(currentDelegate);
    }

    public LazyProvider(Deferred.DeferredHandler<T> handlers, Provider<T> delegate) {
        this.handlers = handlers;
        this.delegate = delegate;
    }

    @Override
    public T get() {
        return delegate.get();
    }
}
