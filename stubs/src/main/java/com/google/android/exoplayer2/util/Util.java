package com.google.android.exoplayer2.util;

/** Stand-in for ExoPlayer 2.10.4's Util. */
public final class Util {
    public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;

    public static boolean areEqual(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    /** The ISO 639-2 (three-letter) code of a language, or the code in lower case when it has none. */
    public static String normalizeLanguageCode(String language) {
        if (language == null) {
            return null;
        }
        try {
            return new java.util.Locale(language).getISO3Language();
        } catch (java.util.MissingResourceException e) {
            return language.toLowerCase(java.util.Locale.US);
        }
    }

    /** Splits a codecs string ("avc1.640028, mp4a.40.2") at its commas; empty for null or empty. */
    public static String[] splitCodecs(String codecs) {
        if (codecs == null || codecs.isEmpty()) {
            return new String[0];
        }
        return codecs.trim().split("(\\s*,\\s*)", -1);
    }

    /** The codecs of the given track type, comma-joined, or null when there are none. */
    public static String getCodecsOfType(String codecs, int trackType) {
        StringBuilder builder = new StringBuilder();
        for (String codec : splitCodecs(codecs)) {
            if (trackType == MimeTypes.getTrackTypeOfCodec(codec)) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(codec);
            }
        }
        return builder.length() > 0 ? builder.toString() : null;
    }
}
