package com.google.android.exoplayer2.drm;

import android.os.Looper;

/** Stand-in for ExoPlayer 2.10.4's DrmSessionManager: the player acquires the keys before it plays. */
public interface DrmSessionManager<T> {
    void acquireSession(Looper playbackLooper, Object drmInitData) throws DrmSession.DrmSessionException;
}
