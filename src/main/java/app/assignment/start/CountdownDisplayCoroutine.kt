/*
 * Renders a countdown by collecting the view model's remaining-time flow. Each value in
 * milliseconds is split into day, hour, minute and second digits, and each digit is written to its
 * own TextView. The call suspends for as long as the flow is being collected.
 */
package app.assignment.start

import android.util.Log
import kotlinx.coroutines.flow.collect
import learn.programming.courses.ui.assignment.start.AssignmentStartFragment

/**
 * Собирает тики remainingTime и разносит секунды, минуты, часы и дни по отдельным TextView.
 * Когда таймер доходит до нуля, вызывается hideCountdownViews().
 */
internal suspend fun AssignmentStartFragment.countdownDisplay(endTimeMillis: Long) {
    val viewModel = viewModel

    viewModel.remainingTime(endTimeMillis).collect { timeRemaining ->
        val binding = binding
        // Zero comes from the timer finishing. Returning from the lambda skips the digit updates
        // for this value only, and collection goes on.
        if (timeRemaining <= 0) {
            hideCountdownViews()
            return@collect
        }

        Log.d("TIME", "ellipse: $timeRemaining")
        // For 90061000 ms this gives days "001", hours "01", minutes "01" and seconds "01".
        // padStart fixes the width, but 1000 or more days give four digits, and the when shows
        // only the first three.
        val days = (timeRemaining / (1000 * 60 * 60 * 24)).toString().padStart(3, '0')
        val hours =
            ((timeRemaining / (1000 * 60 * 60)) % 24).toString()
                .padStart(2, '0')
        val minutes = ((timeRemaining / (1000 * 60)) % 60).toString().padStart(2, '0')
        val seconds = ((timeRemaining / 1000) % 60).toString().padStart(2, '0')

        // Each string index maps to one TextView, so the digits are placed left to right.
        days.forEachIndexed { index, digit ->
            when (index) {
                0 -> binding.textViewDays1.text = digit.toString()
                1 -> binding.textViewDays2.text = digit.toString()
                2 -> binding.textViewDays3.text = digit.toString()
            }
        }
        hours.forEachIndexed { index, digit ->
            when (index) {
                0 -> binding.textViewHours1.text = digit.toString()
                1 -> binding.textViewHours2.text = digit.toString()
            }
        }
        minutes.forEachIndexed { index, digit ->
            when (index) {
                0 -> binding.textViewMinutes1.text = digit.toString()
                1 -> binding.textViewMinutes2.text = digit.toString()
            }
        }
        seconds.forEachIndexed { index, digit ->
            when (index) {
                0 -> binding.textViewSeconds1.text = digit.toString()
                1 -> binding.textViewSeconds2.text = digit.toString()
            }
        }
    }
}
