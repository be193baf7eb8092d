/*
 * Holds the course screen's state: the user and course results as LiveData, and a notification
 * list that follows the locally stored user. Loading methods launch work in viewModelScope. Course
 * loading and the notification badge are handed to separate invokable classes, which read and
 * write this view model's public fields.
 */
package app.course.flows

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.Notification
import learn.programming.courses.data.responses.PurchasedCourse
import learn.programming.courses.data.responses.User
import learn.programming.courses.data.responses.UserResponse
import learn.programming.courses.data.responses.course.CourseResponse
import learn.programming.courses.ui.home.course.CourseFragment

class CourseViewModel(val userRepository: UserRepository) :
    BaseViewModel(userRepository) {
    val userLiveData = MutableLiveData<Resource<UserResponse>>()
    val coursesLiveData = MutableLiveData<Resource<List<CourseResponse>>>()

    /**
     * flatMapLatest drops the previous notification query each time the local user list emits
     * again; buffer(1) lets one list wait while a slow collector is still busy.
     */
    val notificationsFlow: Flow<List<Notification>?> =
        userRepository.getLocalUsers().flatMapLatest { users ->
            val user = users.firstOrNull()
            // A missing user or no purchases give no ids (an empty whereIn is refused), and then an
            // empty flow that never emits.
            val purchaseIds = user?.parchasedCourse?.map { it.courseId._id }?.takeIf { it.isNotEmpty() }
            purchaseIds?.let {
                userRepository.getNotifications(it, user?._id)
            } ?: emptyFlow()
        }.buffer(1)

    /**
     * Sets Loading and then the repository result, so observers see two values for each call.
     */
    fun getUser() = viewModelScope.launch {
        userLiveData.value = Resource.Loading
        userLiveData.value = userRepository.getUser()
    }
    /**
     * asLiveData collects getLocalUsers apart from notificationsFlow, and only while this LiveData
     * is observed.
     */
    val localUsers: LiveData<List<User>> = userRepository.getLocalUsers().asLiveData()

    fun fetchUser() = getUser()

    /**
     * Suspends as long as the notification flow keeps emitting, so the caller's scope decides when
     * badge updates stop.
     */
    suspend fun notificationCount(fragment: CourseFragment) = NotificationBadgeCoroutine(fragment)()

    /**
     * Runs the suspending insertUser in viewModelScope, so it is cancelled once the view model is
     * cleared.
     */
    fun insertUsers(user: User) = viewModelScope.launch { insertUser(user) }

    /**
     * Each call starts a new load without cancelling earlier ones, so whichever load finishes last
     * sets coursesLiveData.
     */
    fun loadCourse(purchasedCourses: List<PurchasedCourse>?) = viewModelScope.launch {
        CourseLoadCoroutine(this@CourseViewModel, purchasedCourses)()
    }
}
