// Stand-in for Play Core's copy of Dagger's DoubleCheck (Play Core is not served here): the members called only.
package playcore;

/** A provider's instance, got once on first use and kept. */
public final class DoubleCheck<T> implements Lazy<T> {
    private final Provider<T> provider;
    private boolean got;
    private T instance;

    private DoubleCheck(Provider<T> provider) {
        this.provider = provider;
    }

    public static <T> Lazy<T> lazy(Provider<T> provider) {
        return new DoubleCheck<>(provider);
    }

    /**
     * Unlike Dagger's DoubleCheck, this keeps the provider after the first get and does not detect
     * a recursive call that yields a different instance.
     */
    @Override
    public synchronized T get() {
        if (!got) {
            instance = provider.get();
            got = true;
        }
        return instance;
    }
}
