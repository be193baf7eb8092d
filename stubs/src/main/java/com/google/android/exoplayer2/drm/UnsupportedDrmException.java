package com.google.android.exoplayer2.drm;

/** Stand-in for ExoPlayer 2.10.4's UnsupportedDrmException. */
public final class UnsupportedDrmException extends Exception {
    /**
     * ExoPlayer also has REASON_INSTANTIATION_ERROR, which is absent here.
     */
    public static final int REASON_UNSUPPORTED_SCHEME = 1;
    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }
}
