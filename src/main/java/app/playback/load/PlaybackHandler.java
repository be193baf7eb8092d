package app.playback.load;

import com.vdocipher.aegis.player.PlayerOptions;
import load.LoadInfo;

/**
 * Player component on top of {@link PlayerOptions} that can be released through {@link #dispose()}.
 */
public interface PlaybackHandler extends PlayerOptions {

    /**
     * Request to release any resources used by this instance.
     */
    void dispose();

    /**
     * Parameters of a load request.
     */
    class LoadParams {
        /**
         * Whether the source is offline; captions are read from data only when it is not.
         */
        public final PlayerOptions.SourceConfig type;
        public final String data;
        public final LoadInfo info;
        public final int code;
        /**
         * Passed as the auth string of the metadata request.
         */
        public final String detail;
        public final String url;
        public final String token;

        public LoadParams(PlayerOptions.SourceConfig type, String data, LoadInfo info,
                          int code, String detail, String url, String token) {
            this.type = type;
            this.data = data;
            this.info = info;
            this.code = code;
            this.detail = detail;
            this.url = url;
            this.token = token;
        }
    }

    interface Callback {
    }

    interface Listener {
    }
}
