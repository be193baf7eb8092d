/*
 * Builds a channel-backed flow whose producer block must close its channel before it returns, and
 * fails collection if the channel is still open. It passes the same block, context, capacity and
 * overflow policy to ChannelFlowBuilder and adds its check after the inherited collectTo. When the
 * context or buffering changes, copyWith rebuilds this class, so the check is kept.
 */
package coroutines.flow

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
class CallbackFlowBuilder<T>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowBuilder<T>(block, context, capacity, onBufferOverflow) {
    override suspend fun collectTo(scope: ProducerScope<T>) {
        super.collectTo(scope)
        // Runs after the block has finished. If the scope's channel is not closed for sending, collection fails with this
        // error instead of completing.
        if (!scope.isClosedForSend) throw IllegalStateException(
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
        )
    }

    /**
     * Returns a CallbackFlowBuilder rather than the parent type, so a flow copied with new
     * buffering or context still checks for the closed channel.
     */
    override fun copyWith(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> =
        CallbackFlowBuilder(block, context, capacity, onBufferOverflow)
}
