/*
 * Describes a team by its id and name, along with its member list.
 */
package learn.programming.courses.data.responses.assignment.team_assignment.response

data class Data(
    val member: List<Member>,
    val name: String,
    val teamId: String
)
