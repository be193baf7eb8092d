package com.google.android.exoplayer2.source;

import android.os.Handler;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.10.4's ClippingMediaSource: plays a source between two positions. */
public final class ClippingMediaSource implements MediaSource {
    private final MediaSource source;
    private final long startUs, endUs;

    public ClippingMediaSource(MediaSource source, long startPositionUs, long endPositionUs) {
        this.source = source;
        this.startUs = startPositionUs;
        this.endUs = endPositionUs;
    }

    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) { source.addEventListener(handler, eventListener); }

    @Override
    public void prepareSource() throws IOException { source.prepareSource(); }

    @Override
    public long getDurationMs() {
        long end = endUs == Long.MIN_VALUE ? source.getDurationMs() : Math.min(source.getDurationMs(), endUs / 1000);
        return Math.max(0, end - startUs / 1000);
    }

    @Override
    public Format[] getFormats() { return source.getFormats(); }
}
