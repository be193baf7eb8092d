package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.10.4's PlaybackParameters: the playback speed. */
public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f, 1f, false);
    public final float speed, pitch;
    public final boolean skipSilence;

    public PlaybackParameters(float speed, float pitch, boolean skipSilence) {
        // Unlike ExoPlayer, this stub does not check that speed and pitch are positive.
        this.speed = speed;
        this.pitch = pitch;
        this.skipSilence = skipSilence;
    }
}
