/*
 * Wraps a single Data record as the response's data property.
 */
package learn.programming.courses.data.responses.assignment.history

data class AssignmentHistoryResponse(val data: Data)
