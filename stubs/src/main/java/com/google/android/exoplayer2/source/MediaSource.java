package com.google.android.exoplayer2.source;

import android.os.Handler;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.10.4's MediaSource: loads a manifest that gives a duration and formats. */
public interface MediaSource {
    final class MediaPeriodId {
    }

    void addEventListener(Handler handler, MediaSourceEventListener eventListener);

    /** Loads the manifest, on the player's loading thread. */
    void prepareSource() throws IOException;

    long getDurationMs();

    Format[] getFormats();
}
