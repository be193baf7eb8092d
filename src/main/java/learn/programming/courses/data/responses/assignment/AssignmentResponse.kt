/*
 * Top-level assignment reply: a success flag alongside a non-null Data payload that wraps the
 * document.
 */
package learn.programming.courses.data.responses.assignment

data class AssignmentResponse(
    val `data`: Data,
    val success: Boolean
)
