package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.decoder.DecoderCounters;

/** Stand-in for ExoPlayer 2.10.4's AudioRendererEventListener: told that the audio renderer is disabled. */
public interface AudioRendererEventListener {
    void onAudioDisabled(DecoderCounters counters);

    /** Stand-in for its EventDispatcher: the listener the renderer's events go to. */
    final class EventDispatcher {
        public final AudioRendererEventListener listener;

        public EventDispatcher(AudioRendererEventListener listener) {
            this.listener = listener;
        }
    }
}
