// Stand-in for the cast framework's remote media client request (an obfuscated internal of the served Cast SDK): the members the media request tasks call.
package com.google.android.gms.cast.framework.media;

import android.os.Looper;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import org.json.JSONObject;

import internal.RequestCallback;
import internal.RequestException;

/** A request of the remote media client: {@link #execute} sends it, and the callback from {@link #replyCallback} completes it with the answer. */
public abstract class MediaRequest extends BasePendingResult<RemoteMediaClient.MediaChannelResult> {
    public final MediaClient client;
    /** The flag the SDK makes the request with, kept as given. */
    public final boolean flag;

    protected MediaRequest(MediaClient client, boolean flag) {
        super(Looper.getMainLooper());
        this.client = client;
        this.flag = flag;
    }

    public abstract void execute() throws RequestException;

    public RequestCallback replyCallback() {
        return (requestId, statusCode, reply) -> setResult(new Answer(new Status(statusCode), reply));
    }

    @Override
    protected RemoteMediaClient.MediaChannelResult createFailedResult(Status status) {
        return new Answer(status, null);
    }

    /** The end of a request: its status and the receiver's reply, whose customData is the custom data. */
    public static final class Answer implements RemoteMediaClient.MediaChannelResult {
        public final Status status;
        public final JSONObject reply;

        public Answer(Status status, JSONObject reply) {
            this.status = status;
            this.reply = reply;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public JSONObject getCustomData() {
            return reply == null ? null : reply.optJSONObject("customData");
        }

        @Override
        public MediaError getMediaError() {
            return null;
        }
    }
}
