/*
 * Completion callback for a queue item-ids fetch: it logs a nonzero status and clears the queue's
 * itemIdsRequest. While item ids are still pending, it reschedules the queue's refresh task.
 */
package cast.media.service;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class QueueItemIdsCallback implements ResultCallback {
    public final MediaQueue queue;

    @Override
    public final void onResult(Result result) {
        Status status = result.getStatus();
        int statusCode = status.getStatusCode();
        // A status code of 0 is success; a failure is only logged, and the cleanup below runs
        // either way.
        if (statusCode != 0) {
            queue.logger.d(String.format("Error fetching queue item ids, statusCode=%s, statusMessage=%s",
                    Integer.valueOf(statusCode), status.getStatusMessage()));
        }
        // Clearing the field marks that no item-ids fetch is in flight.
        queue.itemIdsRequest = null;
        // Schedule another refresh while items are still pending.
        if (!queue.pendingItemIds.isEmpty()) {
            // Removing first keeps at most one refresh queued: two callbacks in a row still leave
            // one run, 500 ms after the later one.
            queue.handler.removeCallbacks(queue.refreshTask);
            queue.handler.postDelayed(queue.refreshTask, 500L);
        }
    }

    public QueueItemIdsCallback(MediaQueue queue) {
        super();
        this.queue = queue;
    }
}
