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

    // Members the player reads.
    public static Format createTextSampleFormat(String id, String sampleMimeType, int selectionFlags, String language) {
        // selectionFlags is dropped and the sample MIME type lands in containerMimeType, unlike
        // ExoPlayer's separate fields.
        return new Format(id, sampleMimeType, NO_VALUE, NO_VALUE, NO_VALUE, language, null);
    }

    /** The track type of this format: C.TRACK_TYPE_VIDEO, _AUDIO or _TEXT. */
    public int trackType() {
        if (containerMimeType != null && containerMimeType.startsWith("text")) return C.TRACK_TYPE_TEXT;
        return width > 0 || (containerMimeType != null && containerMimeType.startsWith("video")) ? C.TRACK_TYPE_VIDEO : C.TRACK_TYPE_AUDIO;
    }
}
