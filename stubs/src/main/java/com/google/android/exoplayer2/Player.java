package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/** Stand-in for ExoPlayer 2.10.4's Player: its states and the listener told of them. */
public interface Player {
    int STATE_IDLE = 1, STATE_BUFFERING = 2, STATE_READY = 3, STATE_ENDED = 4;

    /**
     * Only four callbacks are here; ExoPlayer's listener has more, such as onLoadingChanged.
     */
    interface EventListener {
        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

        default void onPlayerError(ExoPlaybackException error) {}
    }
}
