package com.google.android.exoplayer2.video;

import android.view.Surface;

import com.google.android.exoplayer2.decoder.DecoderCounters;

/** Stand-in for ExoPlayer 2.10.4's VideoRendererEventListener: told of the first frame and that the video renderer is disabled. */
public interface VideoRendererEventListener {
    /**
     * Abstract here, unlike ExoPlayer's empty default.
     */
    void onRenderedFirstFrame(Surface surface);

    void onVideoDisabled(DecoderCounters counters);

    /** Stand-in for its EventDispatcher: the listener the renderer's events go to. */
    final class EventDispatcher {
        public final VideoRendererEventListener listener;

        public EventDispatcher(VideoRendererEventListener listener) {
            this.listener = listener;
        }
    }
}
