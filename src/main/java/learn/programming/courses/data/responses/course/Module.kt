/*
 * Holds one course module parsed from a response, with its list of this package's Unit class and a
 * mutable lock flag defaulting to true.
 */
package learn.programming.courses.data.responses.course

data class Module(
    val __v: Int,
    val _id: String,
    val courseId: String,
    val created_at: String,
    val isLast: Boolean,
    val milestoneId: String,
    val name: String,
    val releaseUserType: List<String>,
    val releasedDate: String,
    val unit: List<Unit>,
    val updated_at: String,

    //custom values
    var isLocked: Boolean? = true
)
