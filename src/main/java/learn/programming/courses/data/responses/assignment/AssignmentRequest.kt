/*
 * Bundles unit, course, answer and submission flags; answer and teamHistoryId may be null, and
 * only teamHistoryId can be reassigned after construction.
 */
package learn.programming.courses.data.responses.assignment

data class AssignmentRequest(
    val unitId: String,
    val courseId: String,
    val skip: Boolean,
    val answer: String?,
    val subMissionDeadline: String,
    val isSubmitted: Boolean,
    var teamHistoryId: String?
)
