package cast.media.service;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class QueueItemsCallback implements ResultCallback {
    public final MediaQueue manager;

    @Override
    public final void onResult(Result result) {
        // Handles the end of a queue items fetch; any error is logged but not retried directly.
        MediaQueue manager1 = this.manager;
        Status status = result.getStatus();
        int statusCode = status.getStatusCode();
        if (statusCode != 0) {
            manager1.logger.d(String.format("Error fetching queue items, statusCode=%s, statusMessage=%s",
                    Integer.valueOf(statusCode), status.getStatusMessage()));
        }
        // Clearing itemsRequest lets QueueRefreshTask start another fetch.
        manager1.itemsRequest = null;
        // Schedule another refresh while items are still pending.
        if (!manager1.pendingItemIds.isEmpty()) {
            // Only one delayed refresh is kept; a new 500 ms delay replaces any earlier one.
            manager1.handler.removeCallbacks(manager1.refreshTask);
            manager1.handler.postDelayed(manager1.refreshTask, 500L);
        }
    }

    public QueueItemsCallback(MediaQueue manager) {
        super();
        this.manager = manager;
    }
}
