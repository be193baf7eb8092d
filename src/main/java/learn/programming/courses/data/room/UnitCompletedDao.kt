/*
 * Keeps completed-unit history rows: reads come as a Flow, while inserts and clearing are suspend
 * calls.
 */
package learn.programming.courses.data.room



import learn.programming.courses.data.responses.course.completed.Data

import kotlinx.coroutines.flow.Flow


interface UnitCompletedDao {
    suspend fun insert(data: Data)

    suspend fun insertAll(list: List<Data>)

    suspend fun deleteAll()

    fun getAllHistories(): Flow<List<Data>>
}
