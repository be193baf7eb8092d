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
        // A Memoizing is never wrapped again, so repeated calls keep one cached value.
        if (delegate instanceof Memoizing) {
            return delegate;
        }
        return new Memoizing<>(delegate);
    }

    public static final class Memoizing<T> implements Provider<T>, Serializable {
        final Provider<T> delegate;
        /**
         * Both are transient. After deserialization, initialized is false and the delegate is
         * asked again, so the delegate must be serializable itself.
         */
        transient volatile boolean initialized;
        transient T value;

        public Memoizing(Provider<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T get() {
            // Double-checked locking. The volatile write of initialized after value lets readers
            // that skip the lock see value.
            if (!initialized) {
                synchronized (this) {
                    if (!initialized) {
                        value = delegate.get();
                        // This is set only after get returns. If the delegate throws, the next
                        // call tries again.
                        initialized = true;
                    }
                }
            }
            return value;
        }
    }

    /** Like {@link Memoizing}, for a provider that is not serializable: not serializable either. */
    public static final class NonSerializableMemoizing<T> implements Provider<T> {
        volatile Provider<T> delegate;
        T value;

        public NonSerializableMemoizing(Provider<T> delegate) {
            this.delegate = delegate;
        }

        /** Asks the delegate once, then lets it go. */
        @Override
        public T get() {
            // A null delegate means the value is known. Its volatile write after value publishes
            // value, and releases the delegate for collection.
            if (delegate != null) {
                synchronized (this) {
                    if (delegate != null) {
                        value = delegate.get();
                        delegate = null;
                    }
                }
            }
            return value;
        }
    }
}
