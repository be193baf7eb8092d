package app.assignment.start

import android.os.CountDownTimer
import android.util.Log
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Таймер обратного отсчёта, который кладёт остаток времени в callbackFlow. */
internal class RemainingTimeCountDownTimer(
    private val scope: ProducerScope<Long>,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        // onFinish sends 0, which the collector takes as the end of the countdown.
        scope.offer(0) // Если таймер завершился, отправляем 0 в поток
        // Stops the timer after the final 0 has been offered.
        this.cancel()
    }

    override fun onTick(millisUntilFinished: Long) {
        // offer drops the value instead of suspending if the channel cannot take it.
        scope.offer(millisUntilFinished) // Каждый тик отправляем оставшееся время
        Log.d("TIME", "onTick")
    }
}

/** Оборачивает CountDownTimer в Flow, чтобы слушать таймер обратного отсчёта подпиской. */
internal fun AssignmentStartViewModel.remainingTime(millisInFuture: Long): Flow<Long> = callbackFlow {
    // Ticks about once a second, so a 5000 ms countdown sends roughly one value per second and
    // then 0.
    val timer =
        RemainingTimeCountDownTimer(this, millisInFuture, 1000) // Интервал отправки тика - 1 секунда
    // callbackFlow runs this block once for each collector, so every collector gets its own timer,
    // started when collection starts.
    timer.start()

    awaitClose { // Вызывается после закрытия или отмены потока
        // Cancelling the timer when collection stops keeps it from sending into a closed flow.
        timer.cancel() // Отменяем таймер, если Flow-корутина закрыта или отменена
        // Cancels the producer scope after the timer has been stopped.
        cancel()
    }
}
