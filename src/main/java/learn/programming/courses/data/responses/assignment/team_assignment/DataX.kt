/*
 * Holds one assignment's fields; every property is non-null, and the deadline and timestamp fields
 * are plain strings, not parsed dates.
 */
package learn.programming.courses.data.responses.assignment.team_assignment

data class DataX(
    val __v: Int,
    val _id: String,
    val courseId: String,
    val created_at: String,
    val fistDeadlineDeductMark: Int,
    val mark: Int,
    val maxTeamMember: Int,
    val name: String,
    val secondSubmissionDeadline: String,
    val shortDescription: String,
    val subMissionDeadline: String,
    val unitId: String,
    val updated_at: String
)
