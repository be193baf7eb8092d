// Stand-in for Play services' object wrapper (Play services are not served here): the members called only.
package wrappers;

/** Wraps an object to hand it across a service boundary. */
public class ObjectWrapper<T> {

    public final T wrapped;

    public ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }
}
