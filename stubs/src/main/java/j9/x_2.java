// Stand-in for Play Core's copy of Dagger's DoubleCheck (Play Core is not served here): the members called only.
package j9;

/** A provider's instance, got once on first use and kept. */
public final class x_2<T> implements v_2<T> {
    private final y_2<T> provider;
    private boolean got;
    private T instance;

    private x_2(y_2<T> provider) {
        this.provider = provider;
    }

    public static <T> v_2<T> a(y_2<T> provider) {
        return new x_2<>(provider);
    }

    @Override
    public synchronized T b() {
        if (!got) {
            instance = provider.b();
            got = true;
        }
        return instance;
    }
}
