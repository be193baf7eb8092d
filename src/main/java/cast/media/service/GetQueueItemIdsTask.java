package cast.media.service;

import org.json.JSONException;
import org.json.JSONObject;

import internal.MediaChannel;
import internal.RequestCallback;
import internal.RequestException;

/**
 * Asks the receiver for the ids of every item in the current media queue.
 */
public final class GetQueueItemIdsTask extends com.google.android.gms.cast.framework.media.MediaRequest {
    public final com.google.android.gms.cast.framework.media.MediaClient mediaChannel;

    @Override
    public final void execute() throws RequestException {
        MediaChannel queueGetItemIdsTask = this.mediaChannel.channel;
        RequestCallback requestId = replyCallback();
        JSONObject message = new JSONObject();
        // Each request takes a fresh id so its reply can be matched by queueItemIdsRequests.
        long queueRequestId = queueGetItemIdsTask.getNextRequestId();
        try {
            message.put("requestId", queueRequestId);
            message.put("type", "QUEUE_GET_ITEM_IDS");
            message.put("mediaSessionId", queueGetItemIdsTask.getMediaSessionId());
        }
        catch (JSONException ignored) {
        }
        queueGetItemIdsTask.sendMessage(message.toString(), queueRequestId, null);
        // Registered after sending; the reply is matched by queueRequestId.
        queueGetItemIdsTask.queueItemIdsRequests.track(queueRequestId, requestId);
    }

    public GetQueueItemIdsTask(com.google.android.gms.cast.framework.media.MediaClient mediaChannel) {
        super(mediaChannel, true);
        this.mediaChannel = mediaChannel;
    }
}
