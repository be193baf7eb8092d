/*
 * The interface itself has no methods here, unlike ExoPlayer's, which opens sessions and handles
 * keys.
 */
package com.google.android.exoplayer2.drm;

/** Stand-in for ExoPlayer 2.10.4's ExoMediaDrm: its key and provision requests. */
public interface ExoMediaDrm {
    final class KeyRequest {
        private final byte[] data;
        private final String licenseServerUrl;

        public KeyRequest(byte[] data, String licenseServerUrl) {
            this.data = data;
            this.licenseServerUrl = licenseServerUrl;
        }

        public byte[] getData() { return data; }

        public String getLicenseServerUrl() { return licenseServerUrl; }
    }

    final class ProvisionRequest {
        private final byte[] data;
        private final String defaultUrl;

        public ProvisionRequest(byte[] data, String defaultUrl) {
            this.data = data;
            this.defaultUrl = defaultUrl;
        }

        public byte[] getData() { return data; }

        public String getDefaultUrl() { return defaultUrl; }
    }
}
