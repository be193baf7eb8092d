package app.offline

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An attestation on a device without the Play services app ends in the attestor's error 1271. */
@RunWith(RobolectricTestRunner::class)
class BlockingRequestTest {

    @Test
    fun attestationWithoutPlayServicesFails() {
        val request = BlockingRequest(RuntimeEnvironment.getApplication(), "key", "nonce")
        // await() blocks uninterruptibly, so it runs on a thread of its own that the test gives up on after 20 s
        val outcome = CompletableFuture<Throwable?>()
        // isDaemon keeps a stuck await from holding the JVM open after the test has given up.
        thread(isDaemon = true) { outcome.complete(runCatching { request.await() }.exceptionOrNull()) }
        // await wraps the attestor's error in BlockingException. Its cause carries the code and
        // message.
        val error = (outcome.get(20, TimeUnit.SECONDS) as BlockingRequest.BlockingException).cause
        assertEquals(1271, error.errorCode)
        assertEquals("safetynet verification failed, play services not available", error.errorMessage)
    }
}
