package ye

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.CoroutineContext
import xe.e_2
import xe.p_2

class CallbackFlowBuilder<T>(
    private val k: suspend p_2<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -2,
    onBufferOverflow: e_2 = e_2.SUSPEND
) : d_2<T>(k, context, capacity, onBufferOverflow) {
    override suspend fun collectTo(scope: p_2<T>) {
        super.collectTo(scope)
        // Runs after the block has finished. If scope.n() is false, collection fails with this
        // error instead of completing.
        if (!scope.n()) throw IllegalStateException(
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
        )
    }

    /**
     * Copies keep the same block when context, capacity or overflow policy change, so they still
     * get the end-of-block check.
     */
    override fun e(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: e_2
    ): ze.e_2<T> =
        CallbackFlowBuilder(k, context, capacity, onBufferOverflow)
}
