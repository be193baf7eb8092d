package app.player;

import android.content.DialogInterface;

import player.PlayerOptions;
import learn.programming.courses.ui.videoplayer.VdoPlayerControlView;

public final class SpeedSelectionListener implements DialogInterface.OnClickListener {
    public final VdoPlayerControlView playerControls;

    public SpeedSelectionListener(VdoPlayerControlView playerControls) {
        this.playerControls = playerControls;
    }

    public final void onClick(DialogInterface dialog, int which) {
        PlayerOptions playerOptions = this.playerControls.player;
        if (playerOptions != null) {
            // The item index which is used directly on SPEED_VALUES, so the dialog items must follow
            // that array's order.
            playerOptions.setPlaybackSpeed(VdoPlayerControlView.SPEED_VALUES[which]);
        }
        // The dialog is dismissed even when no player is attached.
        dialog.dismiss();
    }
}
