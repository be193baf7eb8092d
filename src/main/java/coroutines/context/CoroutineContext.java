/*
 * Keyed context of elements with fold, lookup, removal and union; each Element is itself a context
 * containing only itself, and ElementHelpers supplies that single-element behaviour, which
 * AbstractContextElement delegates to.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public interface CoroutineContext {
    <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation);

    <E extends Element> E get(Key<E> key);

    CoroutineContext minusKey(Key<?> key);

    CoroutineContext plus(CoroutineContext context);

    interface Element extends CoroutineContext {
        @Override // coroutines.context.CoroutineContext
        <E extends Element> E get(Key<E> key);

        Key<?> getKey();

        public final class ElementHelpers {
            public static CoroutineContext plusElement(Element element, CoroutineContext context) {
                Intrinsics.checkNotNullParameter(context, "context");
                // Adding to an element folds the other context over it with ContextCombiner, so on
                // duplicate keys the right-hand element wins; an empty context returns the element
                // unchanged.
                return context != EmptyCoroutineContext.INSTANCE ? context.fold(element, ContextCombiner.INSTANCE) : element;
            }

            public static <R> R foldElement(Element element, R initial, Function2<? super R, ? super Element, ? extends R> operation) {
                Intrinsics.checkNotNullParameter(operation, "operation");
                return operation.invoke(initial, element);
            }

            public static <E extends Element> E getElement(Element element, Key<E> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // Keys are compared with Intrinsics.areEqual, a null-safe equals, and a match
                // returns the element cast to E.
                return !Intrinsics.areEqual(element.getKey(), key) ? null : (E) element;
            }

            public static CoroutineContext minusElementKey(Element element, Key<?> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                return Intrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
            }
        }
    }

    interface Key<E extends Element> {
    }
}
