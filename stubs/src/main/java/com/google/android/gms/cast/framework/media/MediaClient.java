// Stand-in for the cast framework's RemoteMediaClient internals (obfuscated in the served Cast SDK): the members the media request tasks call.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import internal.MediaChannel;
import internal.RequestException;

/** The remote media client over its media channel {@link #channel}. */
public final class MediaClient {
    public final MediaChannel channel;

    public MediaClient(MediaChannel channel) {
        this.channel = channel;
    }

    /** Whether a receiver is connected. */
    public boolean isConnected() {
        return channel.isConnected();
    }

    /** A request that has already failed with this status. */
    public static PendingResult<RemoteMediaClient.MediaChannelResult> failedRequest(int statusCode, String message) {
        MediaRequest failed = new MediaRequest(null, false) {
            @Override
            public void execute() {
            }
        };
        failed.setResult(failed.createFailedResult(new Status(statusCode, message)));
        return failed;
    }

    /** Sends the request; one that cannot be sent fails at once. */
    public static MediaRequest send(MediaRequest task) {
        try {
            task.execute();
        } catch (RequestException e) {
            task.setResult(task.createFailedResult(new Status(CastStatusCodes.FAILED)));
        }
        return task;
    }
}
