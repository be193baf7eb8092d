package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2.10.4's PlayerMessage: a payload for a target, marked once delivered. */
public final class PlayerMessage {
    public interface Target {
        void handleMessage(Object payload) throws ExoPlaybackException;
    }

    public final Target target;
    public final Object payload;
    public boolean delivered;

    public PlayerMessage(Target target, Object payload) {
        this.target = target;
        this.payload = payload;
    }
}
