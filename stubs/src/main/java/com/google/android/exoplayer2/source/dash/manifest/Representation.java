package com.google.android.exoplayer2.source.dash.manifest;

import com.google.android.exoplayer2.Format;

/** Stand-in for ExoPlayer 2.10.4's Representation: its format and base URL. */
public class Representation {
    public final Format format;
    public final String baseUrl;

    public Representation(Format format, String baseUrl) {
        this.format = format;
        this.baseUrl = baseUrl;
    }
}
