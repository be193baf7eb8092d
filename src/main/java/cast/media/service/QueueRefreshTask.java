package cast.media.service;

import java.util.Objects;
import java.util.TimerTask;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.internal.Preconditions;
import internal.CastUtils;

public final class QueueRefreshTask extends TimerTask {
    public final MediaQueue manager;

    @Override
    public final void run() {
        MediaQueue manager1 = this.manager;
        // Runs only when ids are pending, no items fetch is in flight and the media session id is nonzero.
        if (!manager1.pendingItemIds.isEmpty() && manager1.itemsRequest == null && manager1.mediaSessionId != 0L) {
            com.google.android.gms.cast.framework.media.b_2 client = manager1.client;
            int[] itemIds = CastUtils.toIntArray(manager1.pendingItemIds);
            Objects.requireNonNull(client);
            Preconditions.checkMainThread("Must be called from the main thread.");
            PendingResult pending;
            // When u() is false, a result built from code 17 is used instead of a request.
            if (!client.u()) {
                pending = com.google.android.gms.cast.framework.media.b_2.t(17, null);
            } else {
                GetQueueItemsTask task = new GetQueueItemsTask(client, itemIds);
                com.google.android.gms.cast.framework.media.b_2.v(task);
                pending = task;
            }
            // Stored before the callback is set so a second run sees a fetch in flight.
            manager1.itemsRequest = pending;
            pending.setResultCallback(new QueueItemsCallback(manager1));
            // Pending ids are cleared once the request is made, since they were copied into
            // itemIds.
            manager1.pendingItemIds.clear();
        }
    }

    public QueueRefreshTask(MediaQueue manager) {
        super();
        this.manager = manager;
    }
}
