package support;

import app.measurement.Provider;

import java.io.Serializable;

/** Helpers over {@link Provider}. */
public final class ProviderUtils {

    private ProviderUtils() {
    }

    /**
     * A serializable provider that asks the given one once, on first use, and gives that value
     * from then on. A provider that already does so is returned as it is.
     */
    public static <T> Provider<T> ensureSerializable(Provider<T> delegate) {
        if (delegate instanceof Memoizing) {
            return delegate;
        }
        return new Memoizing<>(delegate);
    }

    static final class Memoizing<T> implements Provider<T>, Serializable {
        final Provider<T> delegate;
        transient volatile boolean initialized;
        transient T value;

        Memoizing(Provider<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T get() {
            if (!initialized) {
                synchronized (this) {
                    if (!initialized) {
                        value = delegate.get();
                        initialized = true;
                    }
                }
            }
            return value;
        }
    }
}
