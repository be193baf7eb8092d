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
            manager1.a.d(String.format("Error fetching queue item ids, statusCode=%s, statusMessage=%s",
                    Integer.valueOf(statusCode), status.getStatusMessage()));
        }
        // Clearing this allows another fetch to start.
        manager1.l = null;
        // Schedule another refresh while items are still pending.
        if (!manager1.h.isEmpty()) {
            // Removing first keeps at most one pending refresh; the retry runs 500 ms later.
            manager1.i.removeCallbacks(manager1.j);
            manager1.i.postDelayed(manager1.j, 500L);
        }
    }

    public QueueItemIdsCallback(MediaQueue manager) {
        super();
        this.manager = manager;
    }
}
