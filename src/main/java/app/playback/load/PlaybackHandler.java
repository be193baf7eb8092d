package app.playback.load;

import overlay.TextOverlay;
import player.PlayerOptions;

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
        /** The position to start at, from the loader's request. */
        public final int code;
        /**
         * The preferred text language ("none" for none).
         */
        public final String detail;
        public final String url;
        public final String token;

        public LoadParams(PlayerOptions.SourceConfig type, String data,
                          int code, String detail, String url, String token) {
            this.type = type;
            this.data = data;
            this.code = code;
            this.detail = detail;
            this.url = url;
            this.token = token;
        }
    }

    /** Told of the text overlays (watermarks) of the loaded video. */
    interface Callback {
        void onTextOverlays(TextOverlay[] overlays);
    }

    interface Listener {
    }
}
