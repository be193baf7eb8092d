package com.google.android.exoplayer2.decoder;

/** Stand-in for ExoPlayer 2.10.4's DecoderCounters: a renderer's counts, passed along and locked on, no member read. */
public final class DecoderCounters {
}
