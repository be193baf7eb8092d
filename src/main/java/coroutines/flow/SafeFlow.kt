package coroutines.flow

import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow built from a block: each collection runs [block] on the collector that [AbstractFlow]
 * has wrapped.
 */
class SafeFlow<T>(private val block: suspend FlowCollector<T>.() -> Unit) : AbstractFlow<T>() {

    /**
     * AbstractFlow.collect calls this with the collector it has already wrapped.
     */
    suspend fun collectSafely(collector: FlowCollector<T>) {
        collector.block()
    }
}
