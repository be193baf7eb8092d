/*
 * Carries a DataX payload together with an integer index and a name.
 */
package learn.programming.courses.data.responses.post

data class Data(
    val data: DataX,
    val index: Int,
    val name: String
)
