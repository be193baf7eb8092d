package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.10.4's DefaultLoadControl: the buffer durations. */
public class DefaultLoadControl {
    public final int minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs;

    DefaultLoadControl(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
    }

    public static final class Builder {
        private int min = 15000, max = 50000, forPlayback = 2500, afterRebuffer = 5000;

        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
            // Unlike ExoPlayer, which also rejects a negative buffer for playback or after a
            // rebuffer, this stub checks only the order of the durations.
            if (minBufferMs < bufferForPlaybackMs || minBufferMs < bufferForPlaybackAfterRebufferMs || maxBufferMs < minBufferMs) {
                throw new IllegalArgumentException("buffer durations out of order");
            }
            min = minBufferMs; max = maxBufferMs; forPlayback = bufferForPlaybackMs; afterRebuffer = bufferForPlaybackAfterRebufferMs;
            return this;
        }

        public DefaultLoadControl createDefaultLoadControl() {
            return new DefaultLoadControl(min, max, forPlayback, afterRebuffer);
        }
    }
}
