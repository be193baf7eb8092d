package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for ExoPlayer 2.10.4's BaseMediaSource: reads a manifest from a URL or a file and parses it. */
public abstract class BaseMediaSource implements MediaSource {
    protected final Uri uri;
    protected long durationMs;
    protected Format[] formats = new Format[0];
    private Handler eventHandler;
    private MediaSourceEventListener eventListener;

    protected BaseMediaSource(Uri uri) { this.uri = uri; }

    /**
     * Keeps only the last listener and its handler; ExoPlayer's media sources keep every listener
     * added.
     */
    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener listener) {
        eventHandler = handler;
        eventListener = listener;
    }

    @Override
    public void prepareSource() throws IOException {
        // Reads and parses on the calling thread before returning; ExoPlayer's prepareSource only
        // starts preparation and reports the source's information later through a callback.
        DataSpec spec = new DataSpec(uri);
        MediaSourceEventListener.LoadEventInfo info = new MediaSourceEventListener.LoadEventInfo(spec);
        MediaSourceEventListener.MediaLoadData data = new MediaSourceEventListener.MediaLoadData(MediaSourceEventListener.MediaLoadData.DATA_TYPE_MANIFEST);
        try {
            parse(read(uri));
            if (eventListener != null) eventHandler.post(() -> eventListener.onLoadCompleted(0, null, info, data));
        } catch (IOException e) {
            if (eventListener != null) eventHandler.post(() -> eventListener.onLoadError(0, null, info, data, e, false));
            throw e;
        }
    }

    /** Reads a text resource: a file, or an HTTP GET. */
    protected static String read(Uri uri) throws IOException {
        DataSpec spec = new DataSpec(uri);
        InputStream in;
        HttpURLConnection conn = null;
        if ("file".equals(uri.getScheme())) {
            try {
                in = new FileInputStream(new File(uri.getPath()));
            } catch (IOException e) {
                throw new FileDataSource.FileDataSourceException(e);
            }
        } else {
            try {
                // A plain GET with no timeouts, headers or user agent set, where ExoPlayer's
                // sources read through a data source supplied by the app.
                conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
                int code = conn.getResponseCode();
                if (code < 200 || code > 299) throw new HttpDataSource.InvalidResponseCodeException(code, spec);
                in = conn.getInputStream();
            } catch (HttpDataSource.HttpDataSourceException e) {
                throw e;
            } catch (IOException e) {
                throw new HttpDataSource.HttpDataSourceException(e.toString(), spec);
            }
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Sets the duration and formats from the manifest. */
    protected abstract void parse(String manifest) throws IOException;

    @Override
    public long getDurationMs() { return durationMs; }

    @Override
    public Format[] getFormats() { return formats; }
}
