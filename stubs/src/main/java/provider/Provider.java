// Stand-in for Firebase components' provider interface (Firebase is not served here): the members called only.
package provider;

/** Gives an instance on demand. */
public interface Provider<T> {
    T get();
}
