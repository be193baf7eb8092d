package com.google.android.exoplayer2.util;

/** Stand-in for ExoPlayer 2.10.4's MimeTypes. */
public final class MimeTypes {
    public static final String TEXT_VTT = "text/vtt";
}
