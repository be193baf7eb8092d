package video;

import android.view.Surface;

import decoder.DecoderCounters;

/** Stand-in for ExoPlayer 2.10.4's VideoRendererEventListener, under the name the app's copies use: told of the first frame and that the video renderer is disabled. */
public interface VideoEventListener {
    void onRenderedFirstFrame(Surface surface);

    void onVideoDisabled(DecoderCounters counters);

    /** Stand-in for its EventDispatcher: the listener the renderer's events go to. */
    final class Dispatcher {
        public final VideoEventListener listener;

        public Dispatcher(VideoEventListener listener) {
            this.listener = listener;
        }
    }
}
