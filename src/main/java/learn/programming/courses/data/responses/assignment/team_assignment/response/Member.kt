/*
 * Links one user to contact info and a phone-sharing flag.
 */
package learn.programming.courses.data.responses.assignment.team_assignment.response

data class Member(
    val _id: String,
    val allowPhoneNumberSharing: Boolean,
    val contactInfo: String,
    val user: User
)
