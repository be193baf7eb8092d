package decoder;

/** Stand-in for ExoPlayer 2.10.4's DecoderCounters, under the name the app's copies use: a renderer's counts, passed along and locked on, no member read. */
public final class DecoderCounters {
}
