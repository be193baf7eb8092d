package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.10.4's DefaultBandwidthMeter: its estimate, which a network change drops. */
public final class DefaultBandwidthMeter {
    /** The bitrate estimate in bits per second; 0 for none. */
    public long bitrateEstimate;

    /** Stand-in for its ConnectivityActionReceiver, which tells a meter that the network changed. */
    public static final class ConnectivityActionReceiver {
        public void updateBandwidthMeter(DefaultBandwidthMeter meter) {
            meter.bitrateEstimate = 0;
        }
    }
}
