// Stand-in for the cast framework's RemoteMediaClient internals (obfuscated in the served Cast SDK): the members the media request tasks call.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import internal.MediaChannel;
import internal.RequestException;

/** The remote media client over its media channel {@link #c}. */
public final class MediaClient {
    public final MediaChannel c;

    public MediaClient(MediaChannel c) {
        this.c = c;
    }

    /** Whether a receiver is connected. */
    public boolean u() {
        return c.isConnected();
    }

    /** A request that has already failed with this status. */
    public static PendingResult<RemoteMediaClient.MediaChannelResult> t(int statusCode, String message) {
        MediaRequest failed = new MediaRequest(null, false) {
            @Override
            public void j() {
            }
        };
        failed.setResult(failed.createFailedResult(new Status(statusCode, message)));
        return failed;
    }

    /** Sends the request; one that cannot be sent fails at once. */
    public static MediaRequest v(MediaRequest task) {
        try {
            task.j();
        } catch (RequestException e) {
            task.setResult(task.createFailedResult(new Status(CastStatusCodes.FAILED)));
        }
        return task;
    }
}
