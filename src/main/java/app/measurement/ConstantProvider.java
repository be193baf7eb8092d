package app.measurement;

import java.io.Serializable;

/** Always gives the value it was made with. */
public final class ConstantProvider<T> implements Provider<T>, Serializable {

    /**
     * Serializing works only when the held value is serializable too.
     */
    public final T value;

    public ConstantProvider(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }
}
