/*
 * Context element that can wrap and release continuations; its singleton InterceptorKey is what
 * ContextCombiner looks up to keep the interceptor last.
 */
package coroutines.context;

public interface ContinuationInterceptor extends CoroutineContext.Element {
    int ZERO = initZero();

    static int initZero() {
        return 0;
    }

    void releaseInterceptedContinuation(Continuation<?> continuation);

    <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation);

    final class InterceptorKey implements CoroutineContext.Key<ContinuationInterceptor> {
        public static final InterceptorKey INSTANCE = new InterceptorKey();
    }
}
