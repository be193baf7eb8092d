/*
 * Completion callback for a queue items fetch: it logs a failed status, clears itemsRequest and,
 * while ids are still pending, reschedules the refresh task after 500 ms.
 */
package cast.media.service;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class QueueItemsCallback implements ResultCallback {
    public final MediaQueue queue;

    @Override
    public final void onResult(Result result) {
        Status status = result.getStatus();
        int statusCode = status.getStatusCode();
        // Nonzero codes are logged with their message, and the cleanup below still runs so the
        // queue is not left waiting.
        if (statusCode != 0) {
            queue.logger.d(String.format("Error fetching queue items, statusCode=%s, statusMessage=%s",
                    Integer.valueOf(statusCode), status.getStatusMessage()));
        }
        // Clearing itemsRequest lets QueueRefreshTask start another fetch.
        queue.itemsRequest = null;
        // Schedule another refresh while items are still pending.
        if (!queue.pendingItemIds.isEmpty()) {
            // Removing before posting keeps a single pending refresh; if ids arrive during a
            // fetch, the refresh runs 500 ms after the callback.
            queue.handler.removeCallbacks(queue.refreshTask);
            queue.handler.postDelayed(queue.refreshTask, 500L);
        }
    }

    public QueueItemsCallback(MediaQueue queue) {
        super();
        this.queue = queue;
    }
}
