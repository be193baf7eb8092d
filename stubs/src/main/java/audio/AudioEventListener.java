package audio;

import decoder.DecoderCounters;

/** Stand-in for ExoPlayer 2.10.4's AudioRendererEventListener, under the name the app's copies use: told that the audio renderer is disabled. */
public interface AudioEventListener {
    void onAudioDisabled(DecoderCounters counters);

    /** Stand-in for its EventDispatcher: the listener the renderer's events go to. */
    final class Dispatcher {
        public final AudioEventListener listener;

        public Dispatcher(AudioEventListener listener) {
            this.listener = listener;
        }
    }
}
