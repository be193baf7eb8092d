/*
 * Pairs a QuizUnit, stored in the property named 0, with a name.
 */
package learn.programming.courses.data.responses.quiz

data class Data(
    val `0`: QuizUnit,
    val name: String
)
