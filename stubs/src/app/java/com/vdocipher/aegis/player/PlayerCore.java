package com.vdocipher.aegis.player;

import app.playback.load.PlaybackHandler;
import overlay.TextOverlay;

/**
 * Stand-in for the video SDK's player core: its released flag, its watermark view and the players'
 * callback that reaches it. In stubs/src/app/java and built with the app, since it is a
 * PlaybackHandler.Callback.
 */
public final class PlayerCore {
    public boolean released;
    public final WatermarkView watermarkView = new WatermarkView();

    /** The callback a player tells of its watermarks; they reach the core's view until it is released. */
    public static class Callback implements PlaybackHandler.Callback {
        public final PlayerCore core;

        public Callback(PlayerCore core) {
            this.core = core;
        }

        @Override
        public void onTextOverlays(TextOverlay[] overlays) {
            if (!core.released) {
                core.watermarkView.setWms(overlays);
            }
        }
    }

    /** The watermarks shown over the video. */
    public static final class WatermarkView {
        public TextOverlay[] wms = new TextOverlay[0];

        public void setWms(TextOverlay[] wms) {
            this.wms = wms;
        }
    }
}
