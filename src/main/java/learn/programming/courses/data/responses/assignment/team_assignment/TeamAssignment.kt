/*
 * Wraps a single assignment Data entry together with a success flag.
 */
package learn.programming.courses.data.responses.assignment.team_assignment

data class TeamAssignment(
    val data: Data,
    val success: Boolean
)
