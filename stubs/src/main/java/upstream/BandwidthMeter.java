package upstream;

/** Stand-in for ExoPlayer 2.10.4's DefaultBandwidthMeter, under the name the app's copies use: its estimate, which a network change drops. */
public final class BandwidthMeter {
    /** The bitrate estimate in bits per second; 0 for none. */
    public long bitrateEstimate;

    /** Stand-in for its connectivity receiver: one instance, which tells a meter that the network changed. */
    public static final class ConnectivityReceiver {
        public static final ConnectivityReceiver instance = new ConnectivityReceiver();

        public void updateBandwidthMeter(BandwidthMeter meter) {
            meter.bitrateEstimate = 0;
        }
    }
}
