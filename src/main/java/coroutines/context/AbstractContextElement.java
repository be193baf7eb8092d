/*
 * Base for a coroutine context element that carries a fixed key and acts as a context holding only
 * itself; each operation null-checks its argument and delegates to ElementHelpers.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractContextElement implements CoroutineContext.Element {
    private final CoroutineContext.Key<?> key;

    public AbstractContextElement(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // Folding a single element calls operation once, with initial and this.
        return ElementHelpers.foldElement(this, initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Returns this when key equals the stored key, otherwise null.
        return ElementHelpers.getElement(this, key);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Removing its own key yields EmptyCoroutineContext; any other key leaves this unchanged.
        return ElementHelpers.minusElementKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return ElementHelpers.plusElement(this, context);
    }
}
