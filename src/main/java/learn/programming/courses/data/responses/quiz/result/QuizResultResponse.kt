/*
 * Wraps one quiz result Data object under a data field.
 */
package learn.programming.courses.data.responses.quiz.result

data class QuizResultResponse(
    val data: Data
)
