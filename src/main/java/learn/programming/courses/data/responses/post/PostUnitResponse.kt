/*
 * Wraps a post Data value together with a boolean success flag.
 */
package learn.programming.courses.data.responses.post

data class PostUnitResponse(
    val data: Data,
    val success: Boolean
)
