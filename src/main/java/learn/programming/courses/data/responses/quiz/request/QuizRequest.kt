/*
 * Bundles one unit's quiz submission: marks plus per-question answers.
 */
package learn.programming.courses.data.responses.quiz.request

data class QuizRequest(
    val courseId: String,
    val mark: Int,
    val obtainMark: Int,
    val quizList: MutableList<Quiz>,
    val unitId: String
)
