// Stand-in for kotlinx-coroutines' StackFrameContinuation (private to its flow internals), under the name
// the app's copies use: a completion that runs in the given context and resumes the continuation it wraps.
package flows

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Unlike the kotlinx-coroutines class, this one is not a CoroutineStackFrame, so no caller frame
 * is reported through it.
 */
class StackFrameContinuation<T>(private val continuation: Continuation<T>, override val context: CoroutineContext) :
    Continuation<T> {
    override fun resumeWith(result: Result<T>) = continuation.resumeWith(result)
}
