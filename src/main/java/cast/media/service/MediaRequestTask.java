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
 * Builds and sends one media channel request, chosen by payload, and ties its request id to this
 * task's callback so the reply completes it.
 */
public final class MediaRequestTask extends com.google.android.gms.cast.framework.media.MediaRequest {
    public final Object kind;
    public final com.google.android.gms.cast.framework.media.MediaClient mediaChannel;
    // Selects the request: 0 and 1 carry custom data, any other value carries seek options.
    public final int payload;

    @Override
    public final void execute() throws RequestException {
        switch(this.payload) {
            case 0:
                // Sends a queue update whose only payload is the custom data held in kind; the
                // other arguments are fixed values.
                this.mediaChannel.channel.sendQueueUpdate(replyCallback(), 0, -1L, null, 1, false, null, (JSONObject)this.kind);
                return;
            case 1:
                MediaChannel pauseTask = this.mediaChannel.channel;
                RequestCallback requestId = replyCallback();
                JSONObject pauseData = (JSONObject) this.kind;
                JSONObject message = new JSONObject();
                long pauseRequestId = pauseTask.getNextRequestId();
                try {
                    // A JSONException is swallowed, so a failed put still sends whatever fields
                    // were added before it.
                    message.put("requestId", pauseRequestId);
                    message.put("type", "PAUSE");
                    message.put("mediaSessionId", pauseTask.getMediaSessionId());
                    if (pauseData != null) {
                        message.put("customData", pauseData);
                    }
                }
                catch (JSONException ignored) {
                }
                pauseTask.sendMessage(message.toString(), pauseRequestId, null);
                // Tracking after sending links the reply carrying this request id back to the
                // callback from replyCallback().
                pauseTask.pauseRequests.track(pauseRequestId, requestId);
                return;
            default:
                MediaChannel seekTask = this.mediaChannel.channel;
                RequestCallback requestId1 = replyCallback();
                MediaSeekOptions seekRequest = (MediaSeekOptions) this.kind;
                JSONObject seekJsonObject = new JSONObject();
                long seekRequestId = seekTask.getNextRequestId();
                // Seeking to infinity uses a fixed, very large position.
                long seekPosition = 4294967296000L;
                // When seekToInfinite is set, any given position is ignored.
                if (!seekRequest.isSeekToInfinite()) {
                    seekPosition = seekRequest.getPosition();
                }
                try {
                    seekJsonObject.put("requestId", seekRequestId);
                    seekJsonObject.put("type", "SEEK");
                    seekJsonObject.put("mediaSessionId", seekTask.getMediaSessionId());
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
                seekTask.sendMessage(seekJsonObject.toString(), seekRequestId, null);
                // Recorded so the tracked seek callback can refer to the requested position.
                seekTask.pendingSeekPosition = seekPosition;
                seekTask.seekRequests.track(seekRequestId, new SeekRequestCallback(seekTask, requestId1));
                return;
        }
    }

    public MediaRequestTask(com.google.android.gms.cast.framework.media.MediaClient task, MediaSeekOptions playRequest) {
        super(task, false);
        // Payload 2 is not 0 or 1, so it always takes the seek branch.
        this.payload = 2;
        this.mediaChannel = task;
        this.kind = playRequest;
    }

    public MediaRequestTask(com.google.android.gms.cast.framework.media.MediaClient pauseTask, JSONObject pause, int requestType) {
        super(pauseTask, false);
        // requestType should be 0 or 1 here; any other value makes execute() cast a JSONObject to
        // SeekOptions and fail.
        this.payload = requestType;
        this.mediaChannel = pauseTask;
        this.kind = pause;
    }
}
