/*
 * Holds a course response: Data entries with enrollment, progress and per-type item counts.
 */
package learn.programming.courses.data.responses.course

data class CourseResponse(
    val currentDate: String,
    val data: List<Data>,
    val enrolled: Int,
    val progress: Int,
    val totalAssignment: Int,
    val totalQuiz: Int,
    val totalVideo: Int
)
