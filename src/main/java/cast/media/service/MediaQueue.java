package cast.media.service;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.api.PendingResult;
import castdevice.CastLogger;

/**
 * The media queue of a cast session, over its remote media client ({@link #client}): the item ids still
 * to fetch ({@link #pendingItemIds}), the main-thread handler ({@link #handler}) that runs the refresh ({@link #refreshTask}),
 * and the item and item-id requests in flight ({@link #itemsRequest}, {@link #itemIdsRequest}).
 */
public class MediaQueue {

    public final CastLogger logger = new CastLogger("MediaQueue");
    public long mediaSessionId;
    public com.google.android.gms.cast.framework.media.MediaClient client;
    public final List<Integer> pendingItemIds = new ArrayList<>();
    /**
     * Bound to the main looper, so refreshTask runs on the main thread whichever thread posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built with this queue, so the task refers back to the instance under construction.
     */
    public Runnable refreshTask = new QueueRefreshTask(this);
    public PendingResult<?> itemsRequest;
    public PendingResult<?> itemIdsRequest;
}
