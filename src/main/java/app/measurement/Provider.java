package app.measurement;

/** Gives a value on demand. */
public interface Provider<T> {
    /**
     * Called on demand; ConstantProvider returns the same object on every call.
     */
    T get();
}
