// Stand-in for the Cast SDK's media channel (an obfuscated internal class): the members the media request tasks call.
package internal;

import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.MediaQueueItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The media namespace of a cast session. Requests go out through the sender, each with a fresh id; a tracker holds
 * the callback of its request until the receiver's reply with that id arrives ({@link #onMessageReceived}).
 */
public class MediaChannel {
    public final RequestTracker queueItemIdsRequests = new RequestTracker();
    public final RequestTracker queueItemsRequests = new RequestTracker();
    public final RequestTracker queueUpdateRequests = new RequestTracker();
    public final RequestTracker pauseRequests = new RequestTracker();
    public final RequestTracker seekRequests = new RequestTracker();
    /** The position of the seek in flight, in milliseconds; null when none is. */
    public Long pendingSeekPosition;
    private final Sender sender;
    private long nextRequestId;
    private long mediaSessionId;

    /** A null sender is a channel with no receiver connected. */
    public MediaChannel(Sender sender) {
        this.sender = sender;
    }

    public boolean isConnected() {
        return sender != null;
    }

    public synchronized long getNextRequestId() {
        return ++nextRequestId;
    }

    /** The session the receiver reported in its last media status. */
    public long getMediaSessionId() throws RequestException {
        if (mediaSessionId == 0L) {
            throw new RequestException("No current media session");
        }
        return mediaSessionId;
    }

    /** Sends a message to the receiver (all of them when targetId is null). */
    public void sendMessage(String message, long requestId, String targetId) {
        sender.send(message, requestId, targetId);
    }

    /**
     * Sends a QUEUE_UPDATE carrying the values given: an item id other than 0, a time other than -1 (milliseconds),
     * shuffle when true, and items, repeat mode and custom data when not null. The request flags are not sent.
     */
    public void sendQueueUpdate(RequestCallback callback, int currentItemId, long currentTime, MediaQueueItem[] items,
            int requestFlags, Boolean shuffle, Integer repeatMode, JSONObject customData) throws RequestException {
        long requestId = getNextRequestId();
        JSONObject message = new JSONObject();
        try {
            message.put("requestId", requestId);
            message.put("type", "QUEUE_UPDATE");
            message.put("mediaSessionId", getMediaSessionId());
            if (currentItemId != 0) {
                message.put("currentItemId", currentItemId);
            }
            if (currentTime != -1L) {
                message.put("currentTime", currentTime / 1000.0);
            }
            if (items != null) {
                JSONArray array = new JSONArray();
                for (MediaQueueItem item : items) {
                    array.put(item.toJson());
                }
                message.put("items", array);
            }
            if (Boolean.TRUE.equals(shuffle)) {
                message.put("shuffle", true);
            }
            message.putOpt("repeatMode", repeatMode);
            message.putOpt("customData", customData);
        } catch (JSONException ignored) {
        }
        sendMessage(message.toString(), requestId, null);
        queueUpdateRequests.track(requestId, callback);
    }

    /** Takes a message from the receiver: a media status gives the session, a reply completes its request. */
    public void onMessageReceived(String text) throws JSONException {
        JSONObject message = new JSONObject(text);
        String type = message.getString("type");
        if (type.equals("MEDIA_STATUS")) {
            JSONArray status = message.getJSONArray("status");
            mediaSessionId = status.length() == 0 ? 0L : status.getJSONObject(0).getLong("mediaSessionId");
        }
        long requestId = message.optLong("requestId", -1L);
        boolean failed = type.equals("INVALID_REQUEST") || type.equals("INVALID_PLAYER_STATE") || type.equals("LOAD_FAILED")
                || type.equals("LOAD_CANCELLED");
        int statusCode = failed ? CastStatusCodes.INVALID_REQUEST : CastStatusCodes.SUCCESS;
        for (RequestTracker tracker : new RequestTracker[] {queueItemIdsRequests, queueItemsRequests, queueUpdateRequests,
                pauseRequests, seekRequests}) {
            tracker.complete(requestId, statusCode, message);
        }
    }

    /** Sends messages to the receiver. */
    public interface Sender {
        void send(String message, long requestId, String targetId);
    }

    /** Holds one request at a time: a newer one replaces it, and its callback is told so. */
    public static final class RequestTracker {
        private long requestId = -1L;
        private RequestCallback callback;

        public synchronized void track(long requestId, RequestCallback callback) {
            if (this.callback != null) {
                this.callback.onRequestComplete(this.requestId, CastStatusCodes.REPLACED, null);
            }
            this.requestId = requestId;
            this.callback = callback;
        }

        /** Completes the request if it has this id. */
        public synchronized void complete(long requestId, int statusCode, JSONObject reply) {
            if (callback != null && requestId == this.requestId) {
                RequestCallback done = callback;
                callback = null;
                done.onRequestComplete(requestId, statusCode, reply);
            }
        }
    }
}
