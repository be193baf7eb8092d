// Stand-in for Play services' object wrapper (Play services are not served here): the members called only.
package dynamic;

/** Wraps a local object so that it can be handed across a binder. */
public final class ObjectWrapper<T> extends WrappedObject.Stub {

    public final T wrapped;

    public ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }
}
