package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

/** Stand-in for ExoPlayer 2.10.4's SingleSampleMediaSource: a side-loaded track of one format. */
public final class SingleSampleMediaSource extends BaseMediaSource {
    public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format, long durationUs,
            DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy, boolean treatLoadErrorsAsEndOfStream, Object tag, Object unused) {
        super(uri);
        formats = new Format[]{format};
    }

    @Override
    public void prepareSource() {}

    @Override
    protected void parse(String manifest) {}
}
