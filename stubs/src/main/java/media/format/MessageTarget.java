package media.format;

import com.google.android.exoplayer2.ExoPlaybackException;

/** Stand-in for ExoPlayer 2.10.4's ExoPlayerImplInternal, under the name the app's copies use: its delivery of a message to the message's target. */
public final class MessageTarget {
    public void deliverMessage(LoadStatesStore message) throws ExoPlaybackException {
        message.target.handleMessage(message.payload);
        message.delivered = true;
    }
}
