package com.google.android.exoplayer2.util;

/** Stand-in for ExoPlayer 2.10.4's MimeTypes. */
public final class MimeTypes {
    public static final String TEXT_VTT = "text/vtt";

    /** The track type of a sample MIME type: 1 audio, 2 video, 3 text, 4 metadata, 5 camera motion, -1 unknown. */
    public static int getTrackType(String mimeType) {
        if (mimeType == null || mimeType.isEmpty()) {
            return -1;
        } else if (mimeType.startsWith("audio/")) {
            return 1;
        } else if (mimeType.startsWith("video/")) {
            return 2;
        } else if (mimeType.startsWith("text/")) {
            return 3;
        }
        switch (mimeType) {
            case "application/cea-608":
            case "application/cea-708":
            case "application/x-mp4-cea-608":
            case "application/x-subrip":
            case "application/ttml+xml":
            case "application/x-quicktime-tx3g":
            case "application/x-mp4-vtt":
            case "application/x-rawcc":
            case "application/vobsub":
            case "application/pgs":
            case "application/dvbsubs":
                return 3;
            case "application/id3":
            case "application/x-emsg":
            case "application/x-scte35":
                return 4;
            case "application/x-camera-motion":
                return 5;
            default:
                return -1;
        }
    }

    /** The track type of one RFC 6381 codec string ("avc1.640028" is video, "mp4a.40.2" audio). */
    static int getTrackTypeOfCodec(String codec) {
        String prefix = codec.trim().toLowerCase(java.util.Locale.US);
        int dot = prefix.indexOf('.');
        if (dot >= 0) {
            prefix = prefix.substring(0, dot);
        }
        switch (prefix) {
            case "avc1": case "avc3": case "hev1": case "hvc1": case "vp8": case "vp9": case "vp08":
            case "vp09": case "av01": case "dvav": case "dva1": case "dvhe": case "dvh1": case "mp4v":
                return 2;
            case "mp4a": case "ac-3": case "dac3": case "ec-3": case "dec3": case "ac-4": case "ec+3":
            case "dtsc": case "dtse": case "dtsh": case "dtsl": case "opus": case "vorbis": case "flac":
                return 1;
            case "wvtt": case "stpp": case "tx3g": case "c608":
                return 3;
            default:
                return -1;
        }
    }
}
