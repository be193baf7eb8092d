/*
 * Countdown that, on each tick, stores the remaining milliseconds in a shared LongRef and writes a
 * fixed message, a blank line and the remaining time into a TextView.
 */
package app.player;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import kotlin.jvm.internal.Ref.LongRef;
import kotlin.text.StringsKt;

public final class ReleaseCountdownTimer extends CountDownTimer {
    public final TextView countdownView;
    public final LongRef remainingHolder;

    public ReleaseCountdownTimer(LongRef remainingHolder, TextView countdownView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.remainingHolder = remainingHolder;
        this.countdownView = countdownView;
    }

    public void onFinish() {
    }

    public void onTick(long millisUntilFinished) {
        // Stored first so a caller holding the same LongRef can read the last remaining time, for
        // example after cancelling.
        this.remainingHolder.element = millisUntilFinished;
        long totalSeconds = millisUntilFinished / 1000;
        long sixty = 60;
        // Example: 3725000 ms gives 3725 s, hours 1, minutes 62 % 60 = 2, seconds 5, shown as 01 :
        // 02 : 05. Hours are not wrapped and padStart only pads, so 100 or more hours print in
        // full.
        long hours = (totalSeconds / sixty) / sixty;
        long totalMinutes = (millisUntilFinished / 1000) / sixty;
        long minutes = totalMinutes % sixty;
        long seconds = (millisUntilFinished / 1000) % sixty;

        // Remaining time shown as hh : mm : ss
        StringBuilder text = new StringBuilder().append("\u098f\u0987 \u09ae\u09a1\u09bf\u0989\u09b2\u099f\u09bf \u098f\u0996\u09a8\u0993 \u09b0\u09bf\u09b2\u09bf\u099c \u09b9\u09df\u09a8\u09bf\n\n ")
                .append(StringsKt.padStart(String.valueOf(hours), 2, '0'))
                .append(" : ").append(StringsKt.padStart(String.valueOf(minutes), 2, '0'))
                .append(" : ").append(StringsKt.padStart(String.valueOf(seconds), 2, '0'));

        this.countdownView.setText(text.toString());

        Log.d("ReleaseDate", "ticking");
    }
}
