package com.google.android.exoplayer2.drm;

import java.util.UUID;

/** Stand-in for ExoPlayer 2.10.4's FrameworkMediaDrm: the device's DRM, which makes key requests. */
public final class FrameworkMediaDrm {
    public final UUID uuid;

    private FrameworkMediaDrm(UUID uuid) { this.uuid = uuid; }

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException { return new FrameworkMediaDrm(uuid); }

    /** The device's key request for a session. */
    public ExoMediaDrm.KeyRequest getKeyRequest() { return new ExoMediaDrm.KeyRequest(("key-request:" + uuid).getBytes(), ""); }
}
