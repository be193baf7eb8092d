package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Stand-in for ExoPlayer 2.10.4's DefaultDataSourceFactory: HTTP data sources with the user agent. */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        // HTTP only here; ExoPlayer's also opens local files.
        return new DefaultHttpDataSource(userAgent, null, 8000, 8000, false, null);
    }
}
