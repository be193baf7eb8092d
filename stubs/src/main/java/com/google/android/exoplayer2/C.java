package com.google.android.exoplayer2;

import java.util.UUID;

/** Stand-in for ExoPlayer 2.10.4's constants: the track types and the Widevine scheme id. */
public final class C {
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    private C() {}
}
