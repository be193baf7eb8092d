package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for ExoPlayer 2.10.4's OfflineLicenseHelper over a Widevine device stand-in: the device's
 * key request is the Widevine scheme data of the manifest, the licence server's answer is kept as
 * the key set id, and a release request sends that key set id back.
 */
public final class OfflineLicenseHelper {
    private final String licenseUrl;
    private final String userAgent;

    private OfflineLicenseHelper(String licenseUrl, String userAgent) {
        this.licenseUrl = licenseUrl;
        this.userAgent = userAgent;
    }

    public static OfflineLicenseHelper newWidevineInstance(String defaultLicenseUrl, HttpDataSource.Factory httpDataSourceFactory)
            throws UnsupportedDrmException {
        return new OfflineLicenseHelper(defaultLicenseUrl, String.valueOf(httpDataSourceFactory));
    }

    public synchronized byte[] downloadLicense(DrmInitData drmInitData) throws DrmSession.DrmSessionException {
        for (int i = 0; drmInitData != null && i < drmInitData.schemeDataCount; i++) {
            if (C.WIDEVINE_UUID.equals(drmInitData.get(i).uuid)) return post(drmInitData.get(i).data);
        }
        throw new DrmSession.DrmSessionException(new IllegalArgumentException("no Widevine scheme data"));
    }

    public synchronized void releaseLicense(byte[] offlineLicenseKeySetId) throws DrmSession.DrmSessionException {
        post(offlineLicenseKeySetId);
    }

    public void release() {
    }

    private byte[] post(byte[] body) throws DrmSession.DrmSessionException {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(licenseUrl).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("User-Agent", userAgent);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            if (c.getResponseCode() != 200) throw new IOException("licence server answered " + c.getResponseCode());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new DrmSession.DrmSessionException(e);
        }
    }
}
