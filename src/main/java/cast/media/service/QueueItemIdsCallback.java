package cast.media.service;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class QueueItemIdsCallback implements ResultCallback {
    public final MediaQueue manager;

    @Override
    public final void onResult(Result result) {
        // Handles the end of a queue item ids fetch, logging failures and still clearing state.
        MediaQueue manager1 = this.manager;
        Status status = result.getStatus();
        int statusCode = status.getStatusCode();
        if (statusCode != 0) {
            manager1.logger.d(String.format("Error fetching queue item ids, statusCode=%s, statusMessage=%s",
                    Integer.valueOf(statusCode), status.getStatusMessage()));
        }
        // Clearing this allows another fetch to start.
        manager1.itemIdsRequest = null;
        // Schedule another refresh while items are still pending.
        if (!manager1.pendingItemIds.isEmpty()) {
            // Removing first keeps at most one pending refresh; the retry runs 500 ms later.
            manager1.handler.removeCallbacks(manager1.refreshTask);
            manager1.handler.postDelayed(manager1.refreshTask, 500L);
        }
    }

    public QueueItemIdsCallback(MediaQueue manager) {
        super();
        this.manager = manager;
    }
}
