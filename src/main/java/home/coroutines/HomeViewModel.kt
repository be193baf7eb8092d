/*
 * Exposes repository results to the UI through LiveData. Each launcher starts a coroutine in
 * viewModelScope that first posts Resource.Loading and then the repository's result, so observers
 * see a loading state before every answer. refresh and selectCourse only forward to getUser and
 * getCourseHistory.
 */
package home.coroutines

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.UserResponse
import learn.programming.courses.data.responses.course.CourseResponse
import learn.programming.courses.data.responses.course.completed.UnitCompleteResponse

class HomeViewModel(override val repository: UserRepository) : BaseViewModel(repository) {

    val userLiveData =
        MutableLiveData<Resource<UserResponse>>()
    val courseLiveData = MutableLiveData<Resource<CourseResponse>>()
    val unitCompletedLiveData = MutableLiveData<Resource<UnitCompleteResponse>>()
    /**
     * Converted from the repository's flow, so it collects and emits only while it has active
     * observers.
     */
    val userListLiveData = repository.localUsers.asLiveData()

    fun getCourseHistory (courseId:String) = viewModelScope.launch {
        unitCompletedLiveData.value = Resource.Loading
        unitCompletedLiveData.value = repository.getCourseHistory(courseId)
    }

    fun getUser() = viewModelScope.launch{
        userLiveData.value = Resource.Loading

        userLiveData.value = repository.getUser()
    }

    fun refresh() = getUser()

    /** Selecting a course loads its completed units; the course itself follows them. */
    fun selectCourse(courseId: String) = getCourseHistory(courseId)


}
