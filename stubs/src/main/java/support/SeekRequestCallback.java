// Stand-in for the Cast SDK's seek request callback (an obfuscated internal class): clears the seek in flight, then tells the request's callback.
package support;

import org.json.JSONObject;

import internal.MediaChannel;
import internal.RequestCallback;

public final class SeekRequestCallback implements RequestCallback {
    private final MediaChannel channel;
    private final RequestCallback callback;

    public SeekRequestCallback(MediaChannel channel, RequestCallback callback) {
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void onRequestComplete(long requestId, int statusCode, JSONObject reply) {
        channel.pendingSeekPosition = null;
        callback.onRequestComplete(requestId, statusCode, reply);
    }
}
