/*
 * Declares a generic no-argument getter that returns a value of type V.
 */
package app.measurement;

public interface ValueSupplier<V> {

    V get();
}
