/*
 * Wraps team data in a nullable, reassignable field, so callers must null-check it.
 */
package learn.programming.courses.data.responses.assignment.team_assignment.response

data class ResTeamAssignment(
    var data: Data?
)
