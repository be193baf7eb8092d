package bg

import learn.programming.courses.data.responses.course.completed.Data
import learn.programming.courses.ui.quiz.question.QuizFragment

class InsertUnitCompletedCoroutine(private val courseId: String?, private val unitId: String?, private val fragment: QuizFragment) {

    /**
     * Both courseId and unitId must be non-null, or the !! throws before anything is inserted.
     */
    suspend operator fun invoke() {
        fragment.unitCompletedDao.insert(
            Data(0, "", courseId!!, "", unitId!!, "", "")
        )
    }
}
