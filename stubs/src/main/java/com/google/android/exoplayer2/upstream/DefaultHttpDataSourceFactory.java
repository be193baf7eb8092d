package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.10.4's DefaultHttpDataSourceFactory. */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public HttpDataSource createDataSource() {
        return new DefaultHttpDataSource(userAgent, null, 8000, 8000, false, null);
    }

    @Override
    public String toString() {
        return userAgent;
    }
}
