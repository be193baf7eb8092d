package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.10.4's MediaSourceEventListener: told of the manifest loads. */
public interface MediaSourceEventListener {
    final class LoadEventInfo {
        public final DataSpec dataSpec;

        public LoadEventInfo(DataSpec dataSpec) { this.dataSpec = dataSpec; }
    }

    final class MediaLoadData {
        public static final int DATA_TYPE_MANIFEST = 4;
        public final int dataType;

        public MediaLoadData(int dataType) { this.dataType = dataType; }
    }

    void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled);
}
