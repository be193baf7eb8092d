/*
 * Represents a coroutine context as a left-leaning chain of nodes: each node holds one element,
 * and left holds the rest of the context. At the end of the chain, left is a single element.
 * Lookup, fold, equality and key removal all walk this chain, and plus hands merging to
 * ContextCombiner.
 */
package coroutines.context

import java.io.Serializable

public class CombinedContext(
    public val left: CoroutineContext,
    public val element: CoroutineContext.Element
) : CoroutineContext, Serializable {

    override fun <E : CoroutineContext.Element> get(key: coroutines.context.CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            // The node's own element is checked before left, so a key found nearer the head wins;
            // the final left answers the lookup itself.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }

        }
    }


    /**
     * Recursion folds left first, so for chain [A, B] the result is operation(operation(initial,
     * A), B).
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = operation(
        left.fold(initial, operation), element
    )


    /**
     * Each entry of context is folded onto this chain, replacing an entry with the same key and
     * keeping the interceptor last; adding the empty context gives this chain back.
     */
    @Suppress("UNCHECKED_CAST")
    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext.INSTANCE) this
        else context.fold(this as CoroutineContext, ContextCombiner.INSTANCE as (CoroutineContext, CoroutineContext.Element) -> CoroutineContext)

    public override fun equals(other: Any?): Boolean {
        // Sizes must match, or an other that holds every element of this plus extra ones would
        // compare equal.
        return this === other ||
                other is CombinedContext
                && other.size() == size()
                && other.containsAll(this)
    }

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (get(cur.element.key) != cur.element) return false

            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                next as CoroutineContext.Element
                return get(next.key) == next
            }
        }
    }

    /**
     * Returns the number of elements in this context.
     */
    private fun size(): Int {
        var cur = this
        // Starts at 2 for this node's element and the final left; e.g. A+B+C has one nested node,
        // so the loop returns 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun hashCode(): Int {
        // Recursion over left makes this the sum of every element's hashCode, whatever the
        // nesting.
        return left.hashCode() + element.hashCode()
    }

    override fun toString(): String =
        "[" + fold("") { acc, element -> if (acc.isEmpty()) element.toString() else "$acc, $element" } + "]"

    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // When this node holds the key, dropping it leaves exactly left.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // If left comes back as the same instance, the key was absent, so this node is reused;
            // if left shrank to empty, the lone element replaces the node.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext.INSTANCE -> element
            else -> CombinedContext(newLeft, element)
        }
    }
}
