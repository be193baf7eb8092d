package com.google.android.gms.cast;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import castdevice.CastLogger;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The app's side of a cast session: it numbers requests, keeps the results waiting for their
 * replies, and the results waiting for the next status.
 */
public class CastSessionClient {

    public static final CastLogger LOGGER = new CastLogger("CastClient");

    public final AtomicLong requestIds = new AtomicLong(0);
    /**
     * A concurrent map, so replies handled on other threads can complete and remove entries
     * without a lock.
     */
    public final Map<Long, TaskCompletionSource> pendingResults = new ConcurrentHashMap<>();
    /**
     * ArrayDeque is not thread-safe, so every access must hold its monitor, as registerResult
     * does.
     */
    public final Queue<TaskCompletionSource> statusResults = new ArrayDeque<>();
    /**
     * Volatile, so a change made on another thread is seen by the next checkConnected.
     */
    public volatile boolean connected;

    /** Fails unless the session is connected. */
    public void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("Not connected to a device");
        }
    }

    /** Keeps the result to be completed when the next status arrives. */
    public void registerResult(TaskCompletionSource result) {
        synchronized (statusResults) {
            statusResults.add(result);
        }
    }
}
