package com.google.android.exoplayer2.text;

/** Stand-in for ExoPlayer 2.10.4's Cue: a caption's text. */
public final class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) { this.text = text; }
}
