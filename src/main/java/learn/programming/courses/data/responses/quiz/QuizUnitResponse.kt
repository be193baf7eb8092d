/*
 * Wraps a quiz Data value together with a boolean success flag.
 */
package learn.programming.courses.data.responses.quiz

data class QuizUnitResponse(
    val data: Data,
    val success: Boolean
)
