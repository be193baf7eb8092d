package cast.media.service;

import org.json.JSONException;
import org.json.JSONObject;

import internal.MediaChannel;
import internal.RequestCallback;
import internal.RequestException;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.internal.CastUtils;
import support.SeekRequestCallback;

/**
 * Builds and sends one media channel request, chosen by requestKind, and ties its request id to this
 * task's callback so the reply completes it.
 */
public final class MediaRequestTask extends com.google.android.gms.cast.framework.media.MediaRequest {
    public final Object argument;
    public final com.google.android.gms.cast.framework.media.MediaClient mediaClient;
    // Selects the request: 0 and 1 carry custom data, any other value carries seek options.
    public final int requestKind;

    @Override
    public final void execute() throws RequestException {
        switch(this.requestKind) {
            case 0:
                // Sends a queue update whose only payload is the custom data held in argument; the
                // other arguments are fixed values.
                this.mediaClient.channel.sendQueueUpdate(replyCallback(), 0, -1L, null, 1, false, null, (JSONObject)this.argument);
                return;
            case 1:
                MediaChannel pauseChannel = this.mediaClient.channel;
                RequestCallback pauseCallback = replyCallback();
                JSONObject pauseData = (JSONObject) this.argument;
                JSONObject message = new JSONObject();
                long pauseRequestId = pauseChannel.getNextRequestId();
                try {
                    // A JSONException is swallowed, so a failed put still sends whatever fields
                    // were added before it.
                    message.put("requestId", pauseRequestId);
                    message.put("type", "PAUSE");
                    message.put("mediaSessionId", pauseChannel.getMediaSessionId());
                    if (pauseData != null) {
                        message.put("customData", pauseData);
                    }
                }
                catch (JSONException ignored) {
                }
                pauseChannel.sendMessage(message.toString(), pauseRequestId, null);
                // Tracking after sending links the reply carrying this request id back to the
                // callback from replyCallback().
                pauseChannel.pauseRequests.track(pauseRequestId, pauseCallback);
                return;
            default:
                MediaChannel seekChannel = this.mediaClient.channel;
                RequestCallback seekCallback = replyCallback();
                MediaSeekOptions seekRequest = (MediaSeekOptions) this.argument;
                JSONObject seekJsonObject = new JSONObject();
                long seekRequestId = seekChannel.getNextRequestId();
                // Seeking to infinity uses a fixed, very large position.
                long seekPosition = 4294967296000L;
                // When seekToInfinite is set, any given position is ignored.
                if (!seekRequest.isSeekToInfinite()) {
                    seekPosition = seekRequest.getPosition();
                }
                try {
                    seekJsonObject.put("requestId", seekRequestId);
                    seekJsonObject.put("type", "SEEK");
                    seekJsonObject.put("mediaSessionId", seekChannel.getMediaSessionId());
                    // The position is held in milliseconds but sent in seconds.
                    seekJsonObject.put("currentTime", CastUtils.millisecToSec(seekPosition));
                    int i = seekRequest.getResumeState();
                    // Only resumeState 1 and 2 add a field; any other value leaves the receiver's
                    // resume behaviour unchanged.
                    if (i == 1) {
                        seekJsonObject.put("resumeState", "PLAYBACK_START");
                    } else if (i == 2) {
                        seekJsonObject.put("resumeState", "PLAYBACK_PAUSE");
                    }
                    JSONObject customData = seekRequest.getCustomData();
                    if (customData != null) {
                        seekJsonObject.put("customData", customData);
                    }
                }
                catch (JSONException ignored) {
                }
                seekChannel.sendMessage(seekJsonObject.toString(), seekRequestId, null);
                // Recorded so the tracked seek callback can refer to the requested position.
                seekChannel.pendingSeekPosition = seekPosition;
                seekChannel.seekRequests.track(seekRequestId, new SeekRequestCallback(seekChannel, seekCallback));
                return;
        }
    }

    public MediaRequestTask(com.google.android.gms.cast.framework.media.MediaClient client, MediaSeekOptions seekOptions) {
        super(client, false);
        // Request kind 2 is not 0 or 1, so it always takes the seek branch.
        this.requestKind = 2;
        this.mediaClient = client;
        this.argument = seekOptions;
    }

    public MediaRequestTask(com.google.android.gms.cast.framework.media.MediaClient client, JSONObject customData, int requestType) {
        super(client, false);
        // requestType should be 0 or 1 here; any other value makes execute() cast a JSONObject to
        // SeekOptions and fail.
        this.requestKind = requestType;
        this.mediaClient = client;
        this.argument = customData;
    }
}
