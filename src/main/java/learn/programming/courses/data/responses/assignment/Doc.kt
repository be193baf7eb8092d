/*
 * Assignment record with its ids, unit and course links, deadline, deduction and mark; mark and
 * all three date fields stay as strings.
 */
package learn.programming.courses.data.responses.assignment

data class Doc(
    val __v: Int,
    val _id: String,
    val courseId: String,
    val created_at: String,
    val fistDeadlineDeductMark: Int,
    val mark: String,
    val shortDescription: String,
    val subMissionDeadline: String,
    val unitId: String,
    val updated_at: String
)
