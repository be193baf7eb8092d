package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.10.4's FileDataSource: its exception. */
public final class FileDataSource {
    public static final class FileDataSourceException extends IOException {
        public FileDataSourceException(IOException cause) { super(cause); }
    }
}
