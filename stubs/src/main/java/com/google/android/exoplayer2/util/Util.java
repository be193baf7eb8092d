package com.google.android.exoplayer2.util;

/** Stand-in for ExoPlayer 2.10.4's Util. */
public final class Util {
    public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;
}
