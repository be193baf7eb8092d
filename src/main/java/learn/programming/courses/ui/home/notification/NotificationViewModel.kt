package learn.programming.courses.ui.home.notification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.Notification
import learn.programming.courses.data.room.NotificationDao

/** The notification list: the latest notifications of the user's courses, kept in Room and read back a page at a time. */
class NotificationViewModel(override val repository: UserRepository) : BaseViewModel(repository) {
    val notifications = MutableLiveData<List<Notification>>()
    private var dao: NotificationDao? = null
    private var paging: Job? = null
    private var end = false

    /**
     * Replaces the stored notifications with the latest ones of the stored user's course topics and
     * marks them seen, once per view model; if the fetch fails, the stored ones are shown. It waits
     * for the user that the course list stores in Room.
     */
    fun load(dao: NotificationDao) {
        if (this.dao != null) return
        this.dao = dao
        paging = viewModelScope.launch {
            // Suspends until the users table holds at least one user, then uses the first one.
            val user = repository.getLocalUsers().first { it.isNotEmpty() }.first()
            // Each purchased course's id is a topic; a user with no courses asks with an empty
            // list.
            val topics = user.parchasedCourse.orEmpty().map { it.courseId._id }
            val result = repository.getOnlyNotification<List<Notification>>(topics)
            if (result is Resource.Success) {
                // Cleared before the insert, so notifications missing from the new fetch do not
                // stay on.
                dao.deleteAll()
                dao.insert(result.value)
                user._id?.let { repository.setNotificationLastWatch(it) }
            }
            // Runs whether or not the fetch succeeded.
            nextPage(dao)
        }
    }

    /** Appends the next page of the stored notifications, unless one is loading or all are shown. */
    fun loadMore() {
        val dao = dao ?: return
        // paging also holds the first load, so loadMore waits for that load to finish.
        if (paging?.isActive == true || end) return
        paging = viewModelScope.launch { nextPage(dao) }
    }

    private suspend fun nextPage(dao: NotificationDao) {
        val shown = notifications.value.orEmpty()
        // The offset is the number already shown; after two pages it reads from 40.
        val page = withContext(Dispatchers.IO) { dao.getNotifications().load(shown.size, PAGE_SIZE) }
        // A short page marks the end: 45 stored rows give pages of 20, 20 and 5. With exactly 40,
        // a third, empty page sets end.
        end = page.size < PAGE_SIZE
        notifications.value = shown + page
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
