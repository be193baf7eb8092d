/*
 * Holds, immutably, the config, start position and security token a load begins with;
 * prepareSession reads the last two.
 */
package app.playback.load;

import player.PlayerOptions;

public class StartInfo {
    public final PlayerOptions.InitParams config;
    public final long position;
    public final String token;

    public StartInfo(PlayerOptions.InitParams config, long position, String token) {
        this.config = config;
        this.position = position;
        this.token = token;
    }
}
