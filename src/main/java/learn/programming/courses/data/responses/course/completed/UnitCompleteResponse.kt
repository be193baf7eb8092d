/*
 * Pairs a success flag with a list of completed-package Data records, which may be empty.
 */
package learn.programming.courses.data.responses.course.completed

data class UnitCompleteResponse(
    val data: List<learn.programming.courses.data.responses.course.completed.Data>,
    val success: Boolean
)
