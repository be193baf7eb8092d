/*
 * Holds a user's id, contact details and profile image, all as strings.
 */
package learn.programming.courses.data.responses.assignment.team_assignment.response

data class User(
    val _id: String,
    val email: String,
    val fullName: String,
    val phone: String,
    val profileImage: String
)
