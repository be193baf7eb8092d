package com.google.android.exoplayer2.source.dash.manifest;

import java.util.List;

/** Stand-in for ExoPlayer 2.10.4's DashManifest: a static manifest's periods. */
public class DashManifest {
    public final long durationMs;
    private final List<Period> periods;

    public DashManifest(long durationMs, List<Period> periods) {
        this.durationMs = durationMs;
        this.periods = periods;
    }

    public final int getPeriodCount() {
        return periods.size();
    }

    public final Period getPeriod(int index) {
        return periods.get(index);
    }
}
