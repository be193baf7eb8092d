/*
 * Checks two cast pieces under Robolectric. The first builds a value message and requires a new
 * object, not the shared default, that still writes zero bytes. The second feeds a media channel a
 * status with a session id and sends a queue item-ids task through a client on that channel. It
 * then reads the single JSON request the channel wrote, replies to it and checks the callback's
 * successful answer.
 */
package cast

import android.os.Looper
import cast.internal.ValueMessage
import cast.internal.ValueMessageBuilder
import cast.media.service.GetQueueItemIdsTask
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.MediaClient
import com.google.android.gms.cast.framework.media.MediaRequest
import internal.MediaChannel
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The cast copies: a message built and written, and a queue item-ids request that the receiver answers. */
@RunWith(RobolectricTestRunner::class)
class CastCopiesTest {

    @Test
    fun messageIsBuiltAndWritten() {
        val message = ValueMessageBuilder(0).instance
        assertNotSame(ValueMessage.getDefaultInstance(), message)
        assertTrue(message.toByteString().isEmpty)
    }

    @Test
    fun queueItemIdsRequestCompletesWithTheAnswer() {
        val sent = mutableListOf<String>()
        val channel = MediaChannel { message, _, _ -> sent += message }
        // The session id 7 given here must reappear in the request, as checked below.
        channel.onMessageReceived("""{"type":"MEDIA_STATUS","status":[{"mediaSessionId":7}]}""")
        var answer: RemoteMediaClient.MediaChannelResult? = null
        MediaClient.send(GetQueueItemIdsTask(MediaClient(channel))).setResultCallback { answer = it }

        val request = JSONObject(sent.single())
        assertEquals("QUEUE_GET_ITEM_IDS", request.getString("type"))
        assertEquals(7L, request.getLong("mediaSessionId"))
        // The reply reuses the requestId the request carried, as a receiver's answer to it would.
        channel.onMessageReceived(JSONObject().put("type", "QUEUE_ITEM_IDS").put("requestId", request.getLong("requestId"))
            .put("itemIds", JSONArray(listOf(3, 4))).toString())
        // Runs the main looper's queued work before the callback's answer is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(answer!!.status.isSuccess)
        assertEquals("[3,4]", (answer as MediaRequest.Answer).reply.getJSONArray("itemIds").toString())
    }
}
