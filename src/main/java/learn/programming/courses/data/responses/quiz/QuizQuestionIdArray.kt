/*
 * Holds one question's fields; only userSelected and userBlank are mutable and nullable, and they
 * have no defaults, so every constructor call must supply them.
 */
package learn.programming.courses.data.responses.quiz

data class QuizQuestionIdArray (
    val __v: Int,
    val _id: String,
    val correctIndex: Int,
    val courseId: String,
    val created_at: String,
    val module: String,
    val options: List<String>,
    val question: String,
    val type: String,
    val unitId: String,
    val updated_at: String,
    var userSelected: Int?,
    var userBlank: String?
        )
