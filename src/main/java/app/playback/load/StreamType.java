/*
 * The two stream types a load can pick, each keyed by the metadata tech string it matches.
 */
package app.playback.load;

public enum StreamType {
    DASH("dash"),
    HLSE("hlse");

    public final String key;

    StreamType(String key) {
        this.key = key;
    }
}
