/*
 * Observer that writes each question list it receives, null included, to the debug log under the
 * "Refreshing" tag.
 */
package learn.programming.courses.ui.quiz.question

import android.util.Log
import androidx.lifecycle.Observer
import learn.programming.courses.data.responses.quiz.QuizQuestionIdArray

object RefreshLogger: Observer<List<QuizQuestionIdArray>> {
    override fun onChanged(it: List<QuizQuestionIdArray>?) {
        Log.d("Refreshing", it.toString())
    }
}
