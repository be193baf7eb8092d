/*
 * Dialog click listener that applies the picked track to the player controls' player and dismisses
 * the dialog on every click.
 */
package app.player;

import android.content.DialogInterface;
import android.util.Log;

import learn.programming.courses.ui.videoplayer.VdoPlayerControlView;
import media.Track;

/**
 * Applies the chosen track only when which differs from previousIndex. which must index trackOptions in
 * the same order as the dialog items.
 */
public final class TrackSelectionListener implements DialogInterface.OnClickListener {
    public final VdoPlayerControlView playerControls;
    public final int previousIndex;
    public final VdoPlayerControlView.TrackOption[] trackOptions;

    public TrackSelectionListener(VdoPlayerControlView playerControls, int previousIndex, VdoPlayerControlView.TrackOption[] trackOptions) {
        this.playerControls = playerControls;
        this.previousIndex = previousIndex;
        this.trackOptions = trackOptions;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // With no player attached, the choice is discarded but the dialog is still closed.
        if (playerControls.player != null) {
            if (previousIndex != which) {
                Track track = trackOptions[which].track;
                Log.i("VdoPlayerControlView", "selected track index: " + which + ", " + track.toString());
                // selectTracks receives only the picked track, in a one-element array.
                playerControls.player.selectTracks(new Track[]{track});
            } else {
                Log.i("VdoPlayerControlView", "track selection unchanged");
            }
        }
        dialog.dismiss();
    }
}
