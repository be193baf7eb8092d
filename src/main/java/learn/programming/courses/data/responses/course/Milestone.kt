/*
 * Holds one milestone and its modules; courseId may be null, and the mutable isLocked flag
 * defaults to true.
 */
package learn.programming.courses.data.responses.course

data class Milestone(
    val __v: Int,
    val _id: String,
    val courseId: String?,
    val created_at: String,
    val module: List<Module>,
    val title: String,
    val updated_at: String,
    var isLocked:Boolean? = true
)
