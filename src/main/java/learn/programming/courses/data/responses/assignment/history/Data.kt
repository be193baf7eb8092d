/*
 * Holds one record's fields as immutable values, with marks and timestamps kept as plain strings
 * rather than parsed numbers or dates.
 */
package learn.programming.courses.data.responses.assignment.history

/**
 * Only feedback may be null, and markHistory and recheckReason are List<Any>, so their elements
 * must be cast when read.
 */
data class Data(
    val __v: Int,
    val _id: String,
    val answer: String,
    val courseId: String,
    val created_at: String,
    val isChecked: Boolean,
    val isDeadlineOver: Boolean,
    val isSubmitted: Boolean,
    val mark: String,
    val markHistory: List<Any>,
    val obtainMark: String,
    val recheck: String,
    val recheckReason: List<Any>,
    val skip: Boolean,
    val subMissionDeadline: String,
    val unitId: String,
    val updated_at: String,
    val user: String,
    val feedback : String?
)
