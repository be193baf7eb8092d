package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for ExoPlayer 2.10.4's HlsMediaSource: a master playlist's variants and its first variant's duration. */
public final class HlsMediaSource extends BaseMediaSource {
    private static final Pattern BANDWIDTH = Pattern.compile("[:,]BANDWIDTH=(\\d+)");
    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");
    private static final Pattern EXTINF = Pattern.compile("#EXTINF:([\\d.]+)");

    private HlsMediaSource(Uri uri) { super(uri); }

    @Override
    protected void parse(String playlist) throws IOException {
        if (!playlist.startsWith("#EXTM3U")) throw new ParserException("not a playlist");
        List<Format> list = new ArrayList<>();
        String[] lines = playlist.split("\n");
        String media = playlist;
        for (int i = 0; i < lines.length; i++) {
            if (!lines[i].startsWith("#EXT-X-STREAM-INF")) continue;
            Matcher b = BANDWIDTH.matcher(lines[i]), r = RESOLUTION.matcher(lines[i]);
            boolean sized = r.find();
            list.add(new Format(String.valueOf(list.size()), "video/mp2t", b.find() ? Integer.parseInt(b.group(1)) : Format.NO_VALUE,
                    sized ? Integer.parseInt(r.group(1)) : Format.NO_VALUE, sized ? Integer.parseInt(r.group(2)) : Format.NO_VALUE, null, null));
            if (list.size() == 1 && i + 1 < lines.length) media = read(uri.buildUpon().path(resolve(uri.getPath(), lines[i + 1].trim())).build());
        }
        double seconds = 0;
        for (Matcher m = EXTINF.matcher(media); m.find(); ) seconds += Double.parseDouble(m.group(1));
        if (!media.contains("#EXT-X-ENDLIST")) throw new ParserException("not a complete playlist");
        durationMs = (long) (seconds * 1000);
        formats = list.toArray(new Format[0]);
    }

    private static String resolve(String base, String path) {
        return path.startsWith("/") ? path : base.substring(0, base.lastIndexOf('/') + 1) + path;
    }

    public static final class Factory {
        /**
         * The data source factory is ignored in this stub, unlike ExoPlayer, whose factory loads
         * the playlists through it.
         */
        public Factory(DataSource.Factory dataSourceFactory) {}

        public HlsMediaSource createMediaSource(Uri uri) { return new HlsMediaSource(uri); }
    }
}
