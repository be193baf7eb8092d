package app.playback.load;

import auth.TokenResponse;
import player.PlayerOptions;

/** What MetaSpecLoader hands a new renderer to load. */
public final class Loader {
    /**
     * Only a holder for LoadRequest; the private constructor keeps it from being instantiated.
     */
    private Loader() {}

    /** The metadata, token and resume data of one load; offlinePayload names the local manifest and key set. */
    public static final class LoadRequest {
        public final PlayerOptions.InitParams config;
        public final String videoId, json, securityToken, token, offlinePayload;
        public final TokenResponse tokenResponse;
        public final int position;

        /**
         * The parameter order differs from the field order: tokenResponse and position come before
         * securityToken, token and offlinePayload.
         */
        public LoadRequest(PlayerOptions.InitParams config, String videoId, String json, TokenResponse tokenResponse, int position,
                           String securityToken, String token, String offlinePayload) {
            this.config = config;
            this.videoId = videoId;
            this.json = json;
            this.tokenResponse = tokenResponse;
            this.position = position;
            this.securityToken = securityToken;
            this.token = token;
            this.offlinePayload = offlinePayload;
        }
    }
}
