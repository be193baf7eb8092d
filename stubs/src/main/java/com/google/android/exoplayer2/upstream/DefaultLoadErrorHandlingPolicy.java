package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.10.4's DefaultLoadErrorHandlingPolicy. */
public final class DefaultLoadErrorHandlingPolicy {
}
