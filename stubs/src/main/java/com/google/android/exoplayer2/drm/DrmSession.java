package com.google.android.exoplayer2.drm;

/** Stand-in for ExoPlayer 2.10.4's DrmSession: only its exception. */
public interface DrmSession {

    class DrmSessionException extends Exception {
        public DrmSessionException(Throwable cause) {
            super(cause);
        }
    }
}
