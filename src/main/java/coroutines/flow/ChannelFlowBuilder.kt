package coroutines.flow

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

/**
 * A channel flow that runs [block] in the producer scope of each collection. Fusing it with a
 * context, capacity or overflow policy makes a copy through [copyWith], which subclasses override to keep
 * their own type.
 */
@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
open class ChannelFlowBuilder<T>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * Open so subclasses return their own type; a subclass that does not override it becomes a
     * plain ChannelFlowBuilder on fusion.
     */
    open fun copyWith(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> =
        ChannelFlowBuilder(block, context, capacity, onBufferOverflow)

    /**
     * Every fusion goes through copyWith, so the copy keeps the same block.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> =
        copyWith(context, capacity, onBufferOverflow)

    /**
     * Runs the block once per collection, in that collection's producer scope.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) = block(scope)

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
