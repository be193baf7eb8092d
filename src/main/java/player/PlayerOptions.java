package player;

import androidx.fragment.app.Fragment;

import errors.ErrorDescription;
import media.Track;

/**
 * The player the app and the player internals share: what to load, play/pause, seek, speed,
 * tracks, and listeners told of state, position, tracks, speed and the end of playback.
 */
public interface PlayerOptions {
    /**
     * The states run from 1 to 4. The control bar treats STATE_ENDED as not playing, whatever
     * playWhenReady says.
     */
    int STATE_IDLE = 1, STATE_BUFFERING = 2, STATE_READY = 3, STATE_ENDED = 4;

    /** Loads the video the parameters name. */
    void setParameters(InitParams params);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    boolean isSeekable();

    void seekTo(long millis);

    long getCurrentPosition();

    long getDuration();

    void setPlaybackSpeed(float speed);

    float getPlaybackSpeed();

    Track[] getAvailableTracks();

    Track[] getSelectedTracks();

    void selectTracks(Track[] tracks);

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void stop();

    /** What to play: online by OTP and playbackInfo, offline by the downloaded media id. */
    final class InitParams {
        public final boolean offline;
        public final String otp, playbackInfo, mediaId;
        /**
         * These fields stay mutable and are meant to be filled in after online() or offline()
         * builds the object.
         */
        public String accessToken, customData, tokenServerUrl;
        public boolean sessionDisabled;
        /**
         * This defaults to an empty array rather than null.
         */
        public String[] techPreferences = new String[0];

        /**
         * The constructor is private so that only online() and offline() create instances, keeping
         * offline consistent with which id fields are set.
         */
        private InitParams(boolean offline, String otp, String playbackInfo, String mediaId) {
            this.offline = offline;
            this.otp = otp;
            this.playbackInfo = playbackInfo;
            this.mediaId = mediaId;
        }

        public static InitParams online(String otp, String playbackInfo) {
            return new InitParams(false, otp, playbackInfo, null);
        }

        public static InitParams offline(String mediaId) {
            return new InitParams(true, null, null, mediaId);
        }
    }

    /** How one source is played, as the loader resolved it. */
    final class SourceConfig {
        public final boolean isLocal, offline;
        public final String videoId;
        /**
         * By default a source starts playing at position 0.
         */
        public boolean playWhenReady = true;
        public long startPositionMs;
        /** The credentials of the licence request: a signature, or else the OTP, with the playbackInfo. */
        public String otp, signature, playbackInfo;
        public String preferredLanguage;
        /** Limits of the video track: bitrate in kbps (0 for none), size in pixels. */
        public int desiredBitrate, maxVideoWidth = Integer.MAX_VALUE, maxVideoHeight = Integer.MAX_VALUE;
        /** Plays only from clipStartSeconds to clipEndSeconds when they are positive. */
        public int clipStartSeconds, clipEndSeconds;
        public int maxBufferMs;

        public SourceConfig(String videoId, boolean offline) {
            this.videoId = videoId;
            this.offline = offline;
            // isLocal always equals offline, and it cannot change later.
            this.isLocal = offline;
        }
    }

    /** Told on the main thread of what the player does. */
    interface Listener {
        /**
         * Listeners are called on the main thread, so they may update views directly, as the
         * control bar does.
         */
        void onLoaded(SourceConfig source);

        void onError(SourceConfig source, ErrorDescription error);

        void onWarning(SourceConfig source, ErrorDescription warning);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onTracksChanged(Track[] available, Track[] selected);

        void onSpeedChanged(float speed);

        void onPositionChanged(long positionMs);

        void onEnded();
    }

    /** Told, on the main thread, of the load parameters of each session the player starts. */
    interface EventListener {
        void onEvent(InitParams params);
    }

    /** Told, on the main thread, that a player fragment has its player. */
    interface InitListener {
        void onInitialized(Fragment fragment, PlayerOptions player, boolean restored);
    }

    /** Told of the size of the video being rendered. */
    interface VideoSizeHandler {
        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
    }
}
