package com.google.android.exoplayer2.source;

import android.os.Handler;

import com.google.android.exoplayer2.Format;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for ExoPlayer 2.10.4's MergingMediaSource: the first source's duration, every source's formats. */
public final class MergingMediaSource implements MediaSource {
    private final MediaSource[] sources;

    public MergingMediaSource(MediaSource... sources) { this.sources = sources; }

    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {}

    @Override
    public void prepareSource() throws IOException { for (MediaSource s : sources) s.prepareSource(); }

    @Override
    public long getDurationMs() { return sources[0].getDurationMs(); }

    @Override
    public Format[] getFormats() {
        List<Format> all = new ArrayList<>();
        for (MediaSource s : sources) all.addAll(Arrays.asList(s.getFormats()));
        return all.toArray(new Format[0]);
    }
}
