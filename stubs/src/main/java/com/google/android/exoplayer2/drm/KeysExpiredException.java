package com.google.android.exoplayer2.drm;

/** Stand-in for ExoPlayer 2.10.4's KeysExpiredException. */
public final class KeysExpiredException extends Exception {
}
