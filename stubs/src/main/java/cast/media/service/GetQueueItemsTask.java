// Stand-in for the cast framework's queue items request (an obfuscated internal of the served Cast SDK): the request QueueRefreshTask makes.
package cast.media.service;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import internal.MediaChannel;
import internal.RequestCallback;
import internal.RequestException;

/** Asks the receiver for the queue items of the given ids. */
public final class GetQueueItemsTask extends com.google.android.gms.cast.framework.media.MediaRequest {
    private final int[] itemIds;

    public GetQueueItemsTask(com.google.android.gms.cast.framework.media.MediaClient client, int[] itemIds) {
        super(client, true);
        this.itemIds = itemIds;
    }

    @Override
    public void execute() throws RequestException {
        MediaChannel channel = client.channel;
        RequestCallback callback = replyCallback();
        long requestId = channel.getNextRequestId();
        JSONObject message = new JSONObject();
        try {
            message.put("requestId", requestId);
            message.put("type", "QUEUE_GET_ITEMS");
            message.put("mediaSessionId", channel.getMediaSessionId());
            JSONArray ids = new JSONArray();
            for (int id : itemIds) {
                ids.put(id);
            }
            message.put("itemIds", ids);
        } catch (JSONException ignored) {
        }
        channel.sendMessage(message.toString(), requestId, null);
        channel.queueItemsRequests.track(requestId, callback);
    }
}
