// Stand-in for Play Core's copy of Dagger's Lazy (Play Core is not served here): the members called only.
package j9;

/** A value got on first use. */
public interface v_2<T> {
    T b();
}
