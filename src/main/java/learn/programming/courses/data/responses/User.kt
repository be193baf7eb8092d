package learn.programming.courses.data.responses

/**
 * The signed-in user, as `user/me` returns it and as the `users` table keeps it. The email is the
 * key; `_id` is filled in from the token's payload when the user is stored.
 */
data class User(
    var _id: String?,
    val email: String,
    val fullName: String,
    val parchasedCourse: List<PurchasedCourse>,
    val phone: String?,
    val role: String?,
    val status: String?,
    val profileImage: String?
)

/**
 * Each purchased course nests its course; NotificationViewModel uses courseId._id as a
 * notification topic.
 */
data class PurchasedCourse(val courseId: CourseId)

data class CourseId(val _id: String, val title: String?)

/**
 * The user/me body wraps the user in data.
 */
data class UserResponse(val data: User)

data class LoginResponse(val token: String)

data class ResponseServerTime(val currentTime: String)
