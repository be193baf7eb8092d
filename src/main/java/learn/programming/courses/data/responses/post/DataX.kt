/*
 * Holds one post record's fields, all immutable strings except the integer __v.
 */
package learn.programming.courses.data.responses.post

data class DataX(
    val __v: Int,
    val _id: String,
    val body: String,
    val courseId: String,
    val created_at: String,
    val title: String,
    val unitId: String,
    val updated_at: String
)
