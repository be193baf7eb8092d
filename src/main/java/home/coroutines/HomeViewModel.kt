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

    val userState =
        MutableLiveData<Resource<UserResponse>>()
    val courseHistoryState = MutableLiveData<Resource<CourseResponse>>()
    val unitCompleteState = MutableLiveData<Resource<UnitCompleteResponse>>()
    /**
     * asLiveData collects the repository flow only while this LiveData has active observers.
     */
    val localUsers = repository.localUsers.asLiveData()

    /**
     * Runs in viewModelScope, so the request is cancelled when the view model is cleared. Loading
     * is set first so observers see it before the result.
     */
    fun getCourseHistory (course:String) = viewModelScope.launch {
        unitCompleteState.value = Resource.Loading
        unitCompleteState.value = repository.getCourseHistory(course)
    }

    fun getUser() = viewModelScope.launch{
        // Loading is published before the suspending call, so observers can show progress until
        // the response replaces it.
        userState.value = Resource.Loading

        userState.value = repository.getUser()
    }


}
