/*
 * Holds one content item's fields and lets Java serialization write and read them as a whole.
 */
package learn.programming.courses.data.responses.course

import java.io.Serializable

/**
 * Only link may be null; every other field is required.
 */
data class ContentId(
    val __v: Int,
    val _id: String,
    val courseId: String,
    val created_at: String,
    val duration: String,
    val link: String?,
    val mark: String,
    val shortDescription: String,
    val subMissionDeadline: String,
    val unitId: String,
    val updated_at: String
) : Serializable
