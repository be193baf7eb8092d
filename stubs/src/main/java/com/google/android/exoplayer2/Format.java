package com.google.android.exoplayer2;

import com.google.android.exoplayer2.drm.DrmInitData;

/** Stand-in for ExoPlayer 2.10.4's Format: the fields of a DASH representation that the app reads. */
public final class Format {
    public static final int NO_VALUE = -1;

    public final String id;
    public final String containerMimeType;
    public final int bitrate;
    public final int width;
    public final int height;
    public final String language;
    public final DrmInitData drmInitData;

    public Format(String id, String containerMimeType, int bitrate, int width, int height, String language,
                  DrmInitData drmInitData) {
        this.drmInitData = drmInitData;
        this.id = id;
        this.containerMimeType = containerMimeType;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.language = language;
    }
}
