/*
 * Declares a generic one-method supplier whose `get()` returns a `V`.
 */
package app.analytics;

public interface ValueSupplier<V> {
   V get();
}
