/*
 * Sends a QUEUE_GET_ITEM_IDS message for the channel's current media session and registers this
 * task's reply callback under the same request id, so the channel can complete the task when the
 * reply arrives.
 */
package cast.media.service;

import org.json.JSONException;
import org.json.JSONObject;

import internal.MediaChannel;
import internal.RequestCallback;
import internal.RequestException;

public final class GetQueueItemIdsTask extends com.google.android.gms.cast.framework.media.MediaRequest {
    public final com.google.android.gms.cast.framework.media.MediaClient mediaClient;

    @Override
    public final void execute() throws RequestException {
        MediaChannel channel = this.mediaClient.channel;
        RequestCallback callback = replyCallback();
        JSONObject message = new JSONObject();
        // One id is taken per request and reused for the message, the send and the tracking entry;
        // if they differed, the reply could not be matched to this callback.
        long queueRequestId = channel.getNextRequestId();
        try {
            message.put("requestId", queueRequestId);
            message.put("type", "QUEUE_GET_ITEM_IDS");
            message.put("mediaSessionId", channel.getMediaSessionId());
        }
        catch (JSONException ignored) {
        }
        channel.sendMessage(message.toString(), queueRequestId, null);
        // Tracking ties the id to the callback so a reply carrying this id completes this task.
        channel.queueItemIdsRequests.track(queueRequestId, callback);
    }

    public GetQueueItemIdsTask(com.google.android.gms.cast.framework.media.MediaClient mediaClient) {
        super(mediaClient, true);
        this.mediaClient = mediaClient;
    }
}
