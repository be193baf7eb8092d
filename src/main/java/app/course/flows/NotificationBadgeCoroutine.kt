/*
 * Keeps the course screen's notification badge in step with the view model's notification flow,
 * hiding it for a null or empty list.
 */
package app.course.flows

import android.view.View
import kotlinx.coroutines.flow.collectLatest
import learn.programming.courses.ui.home.course.CourseFragment

class NotificationBadgeCoroutine(private val fragment: CourseFragment) {
    suspend operator fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.notificationsFlow.collectLatest { notifications ->
            fragment.binding.notificationBadge.visibility =
                if (notifications.isNullOrEmpty()) View.GONE else View.VISIBLE
            val count = notifications?.size ?: 0
            // Counts above nine show as 9+, so 12 notifications display 9+ and 3 display 3.
            fragment.binding.notificationBadgeCount.text = if (count > 9) "9+" else count.toString()
        }
    }
}
