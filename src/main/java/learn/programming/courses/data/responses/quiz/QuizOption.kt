/*
 * Holds option text and its index; only userSelected is mutable, defaulting to false.
 */
package learn.programming.courses.data.responses.quiz

data class QuizOption(
    val option: String,
    val index: Int,
    var userSelected: Boolean = false
)
