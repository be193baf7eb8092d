package learn.programming.courses.ui.quiz

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import learn.programming.courses.R
import quiz.QuizViewModel

/**
 * Hosts the quiz screens (questions, result, answers) of one quiz unit, given by the extras
 * [EXTRA_UNIT_ID] and [EXTRA_COURSE_ID].
 */
class QuizActivity : AppCompatActivity() {

    /**
     * Scoped to the activity, so the quiz fragments can share it.
     */
    private val quizViewModel: QuizViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra sets the value to null rather than leaving it unset.
        quizViewModel.unitId.value = intent.getStringExtra(EXTRA_UNIT_ID)
        quizViewModel.courseId.value = intent.getStringExtra(EXTRA_COURSE_ID)
        setContentView(R.layout.activity_quiz)
    }

    companion object {
        const val EXTRA_UNIT_ID = "unit_id"
        const val EXTRA_COURSE_ID = "course_id"
    }
}
