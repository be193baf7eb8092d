package com.google.android.exoplayer2.text;

import java.util.List;

/** Stand-in for ExoPlayer 2.10.4's TextOutput. */
public interface TextOutput {
    void onCues(List<Cue> cues);
}
