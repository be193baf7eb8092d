// Stand-in for Play Core's copy of the Dagger provider (Play Core is not served here): the members called only.
package j9;

/** Gives an instance on demand. */
public interface y_2<T> {
    T b();
}
