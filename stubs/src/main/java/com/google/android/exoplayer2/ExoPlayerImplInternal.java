package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.10.4's ExoPlayerImplInternal: its delivery of a message to the message's target. */
public final class ExoPlayerImplInternal {
    public void deliverMessage(PlayerMessage message) throws ExoPlaybackException {
        message.target.handleMessage(message.payload);
        message.delivered = true;
    }
}
