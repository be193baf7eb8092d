package cast.media.service;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.api.PendingResult;
import castdevice.CastLogger;

/**
 * The media queue of a cast session, over its remote media client ({@link #c}): the item ids still
 * to fetch ({@link #h}), the main-thread handler ({@link #i}) that runs the refresh ({@link #j}),
 * and the item and item-id requests in flight ({@link #k}, {@link #l}).
 */
public class MediaQueue {

    public final CastLogger a = new CastLogger("MediaQueue");
    public long b;
    public com.google.android.gms.cast.framework.media.b_2 c;
    public final List<Integer> h = new ArrayList<>();
    public final Handler i = new Handler(Looper.getMainLooper());
    public Runnable j = new QueueRefreshTask(this);
    public PendingResult<?> k;
    public PendingResult<?> l;
}
