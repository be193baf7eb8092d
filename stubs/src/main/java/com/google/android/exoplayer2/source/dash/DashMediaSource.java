package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for ExoPlayer 2.10.4's DashMediaSource: an MPD's duration and representations. */
public final class DashMediaSource extends BaseMediaSource {
    private static final Pattern DURATION = Pattern.compile("mediaPresentationDuration=\"PT(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?\"");
    private static final Pattern SET = Pattern.compile("<AdaptationSet([^>]*)>(.*?)</AdaptationSet>", Pattern.DOTALL);
    private static final Pattern REP = Pattern.compile("<Representation([^>]*)>");

    private DashMediaSource(Uri uri) { super(uri); }

    @Override
    protected void parse(String mpd) throws ParserException {
        Matcher d = DURATION.matcher(mpd);
        if (!d.find()) throw new ParserException("no mediaPresentationDuration");
        durationMs = (long) (1000 * (num(d.group(1)) * 3600 + num(d.group(2)) * 60 + num(d.group(3))));
        List<Format> list = new ArrayList<>();
        Matcher set = SET.matcher(mpd);
        while (set.find()) {
            Matcher rep = REP.matcher(set.group(2));
            while (rep.find()) {
                String a = set.group(1) + " " + rep.group(1);
                list.add(new Format(attr(a, "id"), attr(a, "mimeType"), (int) num(attr(a, "bandwidth")),
                        (int) num(attr(a, "width")), (int) num(attr(a, "height")), attr(a, "lang"), null));
            }
        }
        formats = list.toArray(new Format[0]);
    }

    private static double num(String s) { return s == null ? 0 : Double.parseDouble(s); }

    /** The last value of an attribute: a representation's own over its adaptation set's. */
    private static String attr(String attrs, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(attrs);
        String value = null;
        while (m.find()) value = m.group(1);
        return value;
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {}

        public DashMediaSource createMediaSource(Uri uri) { return new DashMediaSource(uri); }
    }
}
