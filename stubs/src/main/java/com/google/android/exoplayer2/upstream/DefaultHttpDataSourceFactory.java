package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.10.4's DefaultHttpDataSourceFactory: the user agent of its requests. */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    public final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, Object listener) { this.userAgent = userAgent; }
}
