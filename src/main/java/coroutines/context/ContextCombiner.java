/*
 * Fold operation used when adding contexts: each element of the right-hand context replaces any
 * same-key element in the accumulator and is appended, while a ContinuationInterceptor stays as
 * the last element.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ContextCombiner extends Lambda implements Function2 {
    public static final ContextCombiner INSTANCE = new ContextCombiner();

    public ContextCombiner() {
        super(2);
    }

    @Override
    public Object invoke(Object accObject, Object elementObject) {
        CoroutineContext acc = (CoroutineContext) accObject;
        CoroutineContext.Element element = (CoroutineContext.Element) elementObject;
        Intrinsics.checkNotNullParameter(acc, "acc");
        Intrinsics.checkNotNullParameter(element, "element");
        CoroutineContext remaining = acc.minusKey(element.getKey());
        EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
        // If the element replaced the only entry, for example acc holds A and element has A's key,
        // the result is the element alone.
        if (remaining == emptyCoroutineContext) {
            return element;
        }
        ContinuationInterceptor.InterceptorKey interceptorKey = ContinuationInterceptor.InterceptorKey.INSTANCE;
        ContinuationInterceptor continuationInterceptor = remaining.get(interceptorKey);
        if (continuationInterceptor == null) {
            return new CombinedContext(remaining, element);
        }
        // The interceptor, if any, is moved to the end of the combined context.
        CoroutineContext withoutInterceptor = remaining.minusKey(interceptorKey);
        return withoutInterceptor == emptyCoroutineContext ? new CombinedContext(element, continuationInterceptor) : new CombinedContext(new CombinedContext(withoutInterceptor, element), continuationInterceptor);
    }
}
