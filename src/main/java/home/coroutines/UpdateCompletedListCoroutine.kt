/*
 * Replaces the local completed-unit history: deleting first leaves the table holding only the
 * response's data, with no older rows left over.
 */
package home.coroutines

import learn.programming.courses.data.responses.course.completed.UnitCompleteResponse
import learn.programming.courses.ui.home.home.HomeFragment

internal suspend fun HomeFragment.updateCompletedList(response: UnitCompleteResponse) {
    historyDao.deleteAll()
    historyDao.insertAll(response.data)
}
