// Stand-in for Play Core's copy of Dagger's Lazy (Play Core is not served here): the members called only.
package playcore;

/** A value got on first use. */
public interface Lazy<T> {
    T get();
}
