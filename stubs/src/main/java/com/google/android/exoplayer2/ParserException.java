package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.10.4's ParserException: a manifest that cannot be read. */
public class ParserException extends java.io.IOException {
    public ParserException(String message) { super(message); }
}
