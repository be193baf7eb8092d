// Stand-in for kotlinx-coroutines' thread-context helpers, which Kotlin code outside kotlinx cannot call
// (internal there), under the name the app's copies use: it hands on to kotlinx's own.
package scopes;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ThreadContextKt;

public final class ThreadContext {

    private ThreadContext() {
    }

    /** Installs the context's thread elements on this thread; returns what restore needs. */
    public static Object update(CoroutineContext context, Object countOrElement) {
        return ThreadContextKt.updateThreadContext(context, countOrElement);
    }

    /** Puts back the thread's state from before update. */
    public static void restore(CoroutineContext context, Object oldState) {
        ThreadContextKt.restoreThreadContext(context, oldState);
    }
}
