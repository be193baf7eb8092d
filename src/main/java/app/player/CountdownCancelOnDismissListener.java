/*
 * When the dialog is dismissed, cancels the activity's countdown timer if one is set; the field is
 * read at dismiss time, so a timer created after this listener was built is still cancelled.
 */
package app.player;

import android.content.DialogInterface;
import android.os.CountDownTimer;

import learn.programming.courses.ui.videoplayer.PlayerActivity;

public final class CountdownCancelOnDismissListener implements DialogInterface.OnDismissListener {
    public final PlayerActivity activity;

    public CountdownCancelOnDismissListener(PlayerActivity activity) {
        this.activity = activity;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        CountDownTimer countDownTimer = this.activity.countdownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
