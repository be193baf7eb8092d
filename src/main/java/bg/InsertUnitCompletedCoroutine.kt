package bg

import learn.programming.courses.data.responses.course.completed.Data
import learn.programming.courses.ui.quiz.question.QuizFragment

class InsertUnitCompletedCoroutine(private val id: String?, private val cId: String?, private val listener: QuizFragment) {

    /**
     * Both id and cId must be non-null, or the !! throws before anything is inserted.
     */
    suspend operator fun invoke() {
        listener.unitCompletedDao.insert(
            Data(0, "", id!!, "", cId!!, "", "")
        )
    }
}
