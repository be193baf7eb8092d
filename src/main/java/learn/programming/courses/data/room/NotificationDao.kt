/*
 * Stores the notification feed locally and reads it back through a PagingSource keyed by Int.
 */
package learn.programming.courses.data.room



import learn.programming.courses.data.responses.Notification

import androidx.paging.PagingSource


interface NotificationDao {

    suspend fun insert(list: List<Notification>)

    fun getNotifications(): PagingSource<Int, Notification>

    suspend fun deleteAll()
}
