/*
 * Single-field wrapper that nests the Doc record under the _doc key.
 */
package learn.programming.courses.data.responses.assignment

data class Data(
    val _doc: Doc
)
