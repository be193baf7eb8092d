// Stand-in for Play Core's copy of the Dagger provider (Play Core is not served here): the members called only.
package playcore;

/** Gives an instance on demand. */
public interface Provider<T> {
    T get();
}
