/*
 * Builds a bottom-aligned bar holding a play/pause button, a stretching position label, and speed
 * and quality buttons, and keeps it in step with whichever PlayerOptions it is handed. setPlayer
 * moves this view's listener registration from the old player to the new one. Every listener
 * callback except onWarning funnels into refresh, which redraws the labels and enables the buttons
 * only while a player is set. The speed and quality buttons open single-choice dialogs built from
 * the current player's speed and tracks, and hand the clicks to SpeedSelectionListener and
 * TrackSelectionListener. All handlers read the shared player field and do nothing while it is
 * null.
 */
package learn.programming.courses.ui.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.player.SpeedSelectionListener;
import app.player.TrackSelectionListener;
import errors.ErrorDescription;
import learn.programming.courses.R;
import media.Track;
import player.PlayerOptions;

/**
 * The player's control bar: play/pause, position and duration, the speed dialog and the video
 * track dialog. It follows the player it is given through the player's listener.
 */
public final class VdoPlayerControlView extends FrameLayout implements PlayerOptions.Listener {
    /** The speeds of the speed dialog, in the order of its items. */
    public static final float[] SPEED_VALUES = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};

    /** A choice of the track dialog. */
    public static final class TrackOption {
        public final Track track;
        public final String label;

        public TrackOption(Track track, String label) {
            this.track = track;
            this.label = label;
        }
    }

    /**
     * Null until setPlayer gives one, and every click handler and refresh checks for null before
     * using it. Assigning it directly skips the listener registration that setPlayer does.
     */
    public PlayerOptions player;
    public final Button playPauseButton, speedButton, trackButton;
    public final TextView positionText;

    public VdoPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        playPauseButton = button(bar, R.id.playPauseButton, R.string.play);
        positionText = new TextView(context);
        positionText.setId(R.id.positionText);
        // Zero width with weight 1 lets the position label take all the width the three buttons
        // leave, so the buttons keep their natural size.
        bar.addView(positionText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        speedButton = button(bar, R.id.speedButton, R.string.speed);
        trackButton = button(bar, R.id.trackButton, R.string.quality);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        playPauseButton.setOnClickListener(v -> {
            // Only flips playWhenReady. The label changes when refresh runs, for example from
            // onPlayerStateChanged.
            if (player != null) player.setPlayWhenReady(!player.getPlayWhenReady());
        });
        speedButton.setOnClickListener(v -> showSpeedDialog());
        trackButton.setOnClickListener(v -> showTrackDialog());
        // No player is set yet, so this shows the play label and disables all three buttons.
        refresh();
    }

    private Button button(LinearLayout bar, int id, int text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        bar.addView(button);
        return button;
    }

    /** Follows the given player (or none) from now on. */
    public void setPlayer(PlayerOptions newPlayer) {
        // Setting the same player again returns early, so the listener is neither removed nor
        // re-added.
        if (player == newPlayer) return;
        if (player != null) player.removeListener(this);
        player = newPlayer;
        if (player != null) player.addListener(this);
        refresh();
    }

    /** Shows the player's current state, position and speed. */
    public void refresh() {
        // Counts as playing only if play was requested and playback has not ended. After the end,
        // with playWhenReady still true, the button offers play again.
        boolean playing = player != null && player.getPlayWhenReady() && player.getPlaybackState() != PlayerOptions.STATE_ENDED;
        playPauseButton.setText(playing ? R.string.pause : R.string.play);
        setEnabledAll(player != null);
        // Without a player, the position and speed texts keep whatever they showed last.
        if (player != null) {
            positionText.setText(time(player.getCurrentPosition()) + " / " + time(player.getDuration()));
            speedButton.setText(String.format(Locale.US, "%sx", speedLabel(player.getPlaybackSpeed())));
        }
    }

    private void setEnabledAll(boolean enabled) {
        playPauseButton.setEnabled(enabled);
        speedButton.setEnabled(enabled);
        trackButton.setEnabled(enabled);
    }

    private static String time(long millis) {
        // Negative values clamp to 0:00, and minutes do not roll into hours: 125000 ms gives 2:05
        // and 3725000 ms gives 62:05.
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    private static String speedLabel(float speed) {
        // Whole speeds drop the fraction: 2.0 gives "2", while 1.25 stays "1.25".
        return speed == (int) speed ? String.valueOf((int) speed) : String.valueOf(speed);
    }

    public void showSpeedDialog() {
        if (player == null) return;
        String[] items = new String[SPEED_VALUES.length];
        // Stays -1 when the current speed is not one of SPEED_VALUES, which leaves no item
        // checked. The match is exact float equality, so a speed of 1.1 checks nothing.
        int checked = -1;
        for (int i = 0; i < SPEED_VALUES.length; i++) {
            items[i] = speedLabel(SPEED_VALUES[i]) + "x";
            if (SPEED_VALUES[i] == player.getPlaybackSpeed()) checked = i;
        }
        new AlertDialog.Builder(getContext()).setTitle(R.string.speed)
                .setSingleChoiceItems(items, checked, new SpeedSelectionListener(this)).show();
    }

    /** The video tracks to choose from, with the adaptive choice first. */
    public void showTrackDialog() {
        if (player == null) return;
        List<TrackOption> options = new ArrayList<>();
        // The adaptive entry is always index 0, so the dialog has at least one item even if the
        // player lists no video tracks.
        options.add(new TrackOption(Track.VIDEO_AUTO, getContext().getString(R.string.quality_auto)));
        for (Track track : player.getAvailableTracks()) {
            // Only video tracks are offered; audio and text tracks are skipped.
            if (track.type == Track.TYPE_VIDEO) options.add(new TrackOption(track, track.label));
        }
        // Defaults to the adaptive entry. The scan starts at 1 and compares ids, and if several
        // selected tracks match, the last one found wins.
        int previous = 0;
        for (Track selected : player.getSelectedTracks()) {
            for (int i = 1; i < options.size(); i++) if (options.get(i).track.id == selected.id) previous = i;
        }
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = options.get(i).label;
        TrackOption[] array = options.toArray(new TrackOption[0]);
        // The listener gets the preselected index and an options array in the same order as
        // labels, so a clicked position maps to its track.
        new AlertDialog.Builder(getContext()).setTitle(R.string.quality)
                .setSingleChoiceItems(labels, previous, new TrackSelectionListener(this, previous, array)).show();
    }

    @Override public void onLoaded(PlayerOptions.SourceConfig source) { refresh(); }
    @Override public void onError(PlayerOptions.SourceConfig source, ErrorDescription error) { refresh(); }
    /**
     * Warnings leave the bar as it is.
     */
    @Override public void onWarning(PlayerOptions.SourceConfig source, ErrorDescription warning) { }
    @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) { refresh(); }
    @Override public void onTracksChanged(Track[] available, Track[] selected) { refresh(); }
    @Override public void onSpeedChanged(float speed) { refresh(); }
    /**
     * Every position update redraws the whole bar, including the speed label.
     */
    @Override public void onPositionChanged(long positionMs) { refresh(); }
    @Override public void onEnded() { refresh(); }
}
