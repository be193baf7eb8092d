package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Stand-in for ExoPlayer 2.10.4's ExoPlayerFactory. */
public final class ExoPlayerFactory {
    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        // The load control is dropped here; ExoPlayer buffers by it.
        return new SimpleExoPlayer(renderersFactory, trackSelector, drmSessionManager);
    }
}
