/*
 * Exposes the repository's stored users as LiveData and submits a team assignment. Each submission
 * posts Loading and then the repository's result on syncResult.
 */
package app.ui.injection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.assignment.TeamAssignmentRequest
import okhttp3.ResponseBody

/** The team assignment form's view model: the stored users and the form's submission. */
class LocalUsersViewModel(override val repository: UserRepository) : BaseViewModel(repository) {
    val localUsers = repository.getLocalUsers().asLiveData()
    val syncResult = MutableLiveData<Resource<ResponseBody>>()

    fun submitTeamAssignment(request: TeamAssignmentRequest) = viewModelScope.launch {
        // Loading is posted first so an observer can show progress. viewModelScope runs on the
        // main thread, which setting value requires, and it cancels the launch when the view model
        // is cleared.
        syncResult.value = Resource.Loading
        syncResult.value = repository.submitTeamAssignment(request)
    }
}
