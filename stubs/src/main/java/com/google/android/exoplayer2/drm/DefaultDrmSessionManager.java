package com.google.android.exoplayer2.drm;

import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

/** Stand-in for ExoPlayer 2.10.4's DefaultDrmSessionManager: gets the licence through the callback, or plays a stored one. */
public class DefaultDrmSessionManager<T> implements DrmSessionManager<T> {
    private final UUID uuid;
    private final FrameworkMediaDrm mediaDrm;
    private final MediaDrmCallback callback;
    private byte[] offlineLicenseKeySetId;

    public DefaultDrmSessionManager(UUID uuid, FrameworkMediaDrm mediaDrm, MediaDrmCallback callback, HashMap<String, String> optionalKeyRequestParameters) {
        this.uuid = uuid;
        this.mediaDrm = mediaDrm;
        this.callback = callback;
    }

    /**
     * The mode is ignored here, unlike ExoPlayer.
     */
    public void setMode(int mode, byte[] offlineLicenseKeySetId) { this.offlineLicenseKeySetId = offlineLicenseKeySetId; }

    @Override
    public void acquireSession(Looper playbackLooper, Object drmInitData) throws DrmSession.DrmSessionException {
        if (offlineLicenseKeySetId != null) return;
        try {
            // The licence reply is dropped here, where ExoPlayer hands it to the device's DRM.
            callback.executeKeyRequest(uuid, mediaDrm.getKeyRequest());
        } catch (Exception e) {
            throw new DrmSession.DrmSessionException(e);
        }
    }
}
