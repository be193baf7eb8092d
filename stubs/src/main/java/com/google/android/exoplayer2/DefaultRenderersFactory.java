package com.google.android.exoplayer2;

import android.content.Context;

/** Stand-in for ExoPlayer 2.10.4's DefaultRenderersFactory: video, audio and text renderers. */
public class DefaultRenderersFactory {
    /** The track types of the renderers, by index. */
    public final int[] rendererTypes = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};

    public DefaultRenderersFactory(Context context) {}
}
