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
         * Whether the source is offline; captions are read from metaJson only when it is not.
         */
        public final PlayerOptions.SourceConfig source;
        public final String metaJson;
        /** The position to start at, from the loader's request. */
        public final int startPosition;
        /**
         * The preferred text language ("none" for none).
         */
        public final String textLanguage;
        public final String encodedTextOverlays;
        public final String offlinePayload;

        public LoadParams(PlayerOptions.SourceConfig source, String metaJson,
                          int startPosition, String textLanguage, String encodedTextOverlays, String offlinePayload) {
            this.source = source;
            this.metaJson = metaJson;
            this.startPosition = startPosition;
            this.textLanguage = textLanguage;
            this.encodedTextOverlays = encodedTextOverlays;
            this.offlinePayload = offlinePayload;
        }
    }

    /** Told of the text overlays (watermarks) of the loaded video. */
    interface Callback {
        void onTextOverlays(TextOverlay[] overlays);
    }

    interface Listener {
    }
}
