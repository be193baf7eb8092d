@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.flow

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

/**
 * Wraps the collector in a [SafeCollector] and releases it once collection ends.
 */
@OptIn(InternalCoroutinesApi::class)
abstract class AbstractFlow<T> : Flow<T> {

    /**
     * Final, so subclasses cannot skip the collector wrapping.
     */
    final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            // Runs the block held by the SafeFlow subclass against the wrapped collector
            (this as SafeFlow<T>).collectSafely(safeCollector)
        } finally {
            // In finally, so the wrapper is released even if collection throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }
}
