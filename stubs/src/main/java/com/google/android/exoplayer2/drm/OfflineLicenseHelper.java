package com.google.android.exoplayer2.drm;

import android.util.Pair;

import java.util.HashMap;
import java.util.UUID;

/** Stand-in for ExoPlayer 2.10.4's OfflineLicenseHelper: this device keeps no licence durations. */
public final class OfflineLicenseHelper<T> {
    public OfflineLicenseHelper(UUID uuid, FrameworkMediaDrm mediaDrm, MediaDrmCallback callback, HashMap<String, String> optionalKeyRequestParameters) {}

    public Pair<Long, Long> getLicenseDurationRemainingSec(byte[] offlineLicenseKeySetId) throws DrmSession.DrmSessionException {
        throw new DrmSession.DrmSessionException(new IllegalStateException("no stored licence"));
    }

    public void release() {}
}
