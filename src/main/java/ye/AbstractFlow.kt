package ye

import kotlin.coroutines.coroutineContext

/**
 * Wraps the collector in a [t_2] and releases it once collection ends.
 */
abstract class AbstractFlow<T> : f_2<T> {

    /**
     * Final, so subclasses cannot skip the collector wrapping.
     */
    final override suspend fun collect(collector: g_2<T>) {
        val safeCollector = t_2(collector, coroutineContext)
        try {
            // Runs the block held by the d0_2 subclass against the wrapped collector
            (this as d0_2<T>).g(safeCollector)
        } finally {
            // In finally, so the wrapper is released even if collection throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }
}
