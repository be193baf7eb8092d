/*
 * Wraps exactly one getnext Data object with a success flag, unlike UnitCompleteResponse, which
 * holds a list.
 */
package learn.programming.courses.data.responses.getnext

data class NextUnitResponse(
    val data: learn.programming.courses.data.responses.getnext.Data,
    val success: Boolean
)
