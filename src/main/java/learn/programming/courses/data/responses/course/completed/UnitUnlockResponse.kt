/*
 * Pairs a success flag with a message string, carrying no unit records.
 */
package learn.programming.courses.data.responses.course.completed

data class UnitUnlockResponse(
    val message: String,
    val success: Boolean
)
