package coroutines.context;

/**
 * A suspended computation that is resumed with a result or a failure, in this package's
 * {@link CoroutineContext}. The interceptor's and the builders' continuation type.
 */
public interface Continuation<T> {

    /**
     * The context is of this package's CoroutineContext type, not the standard library's.
     */
    CoroutineContext getContext();

    /**
     * Resumes the computation with a value, or with a failure wrapped as the stdlib's Result does.
     */
    void resumeWith(Object result);
}
