/*
 * Holds a saved quiz result for one user and unit; unlike QuizRequest, mark and obtainMark are
 * strings.
 */
package learn.programming.courses.data.responses.quiz.result

data class Data(
    val __v: Int,
    val _id: String,
    val courseId: String,
    val created_at: String,
    val mark: String,
    val obtainMark: String,
    val quizList: List<Quiz>,
    val unitId: String,
    val updated_at: String,
    val user: String
)
