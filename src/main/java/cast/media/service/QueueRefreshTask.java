package cast.media.service;

import java.util.Objects;
import java.util.TimerTask;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.internal.Preconditions;
import internal.CastUtils;

public final class QueueRefreshTask extends TimerTask {
    public final MediaQueue queue;

    @Override
    public final void run() {
        // Runs only when ids are pending, no items fetch is in flight and the media session id is nonzero.
        if (!queue.pendingItemIds.isEmpty() && queue.itemsRequest == null && queue.mediaSessionId != 0L) {
            com.google.android.gms.cast.framework.media.MediaClient client = queue.client;
            int[] itemIds = CastUtils.toIntArray(queue.pendingItemIds);
            Objects.requireNonNull(client);
            Preconditions.checkMainThread("Must be called from the main thread.");
            PendingResult pending;
            // When isConnected() is false, a result built from code 17 is used instead of a request.
            if (!client.isConnected()) {
                pending = com.google.android.gms.cast.framework.media.MediaClient.failedRequest(17, null);
            } else {
                GetQueueItemsTask task = new GetQueueItemsTask(client, itemIds);
                com.google.android.gms.cast.framework.media.MediaClient.send(task);
                pending = task;
            }
            // Stored before the callback is set so a second run sees a fetch in flight.
            queue.itemsRequest = pending;
            pending.setResultCallback(new QueueItemsCallback(queue));
            // Pending ids are cleared once the request is made, since they were copied into
            // itemIds.
            queue.pendingItemIds.clear();
        }
    }

    public QueueRefreshTask(MediaQueue queue) {
        super();
        this.queue = queue;
    }
}
