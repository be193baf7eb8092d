/*
 * Per-question answer within a result; only wrongIndex defaults, to null.
 */
package learn.programming.courses.data.responses.quiz.result

data class Quiz(
    val correctIndex: Int,
    val questionId: String,
    val wrongIndex: Int? = null,
    val rightFilledBlank: Boolean?,
    val filledBlank: String?
)
