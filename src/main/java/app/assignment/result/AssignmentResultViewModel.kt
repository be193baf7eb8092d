/*
 * Loads one unit's assignment history for the result screen. result is a LiveData of
 * Resource-wrapped history for the screen to observe.
 */
package app.assignment.result

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.assignment.history.AssignmentHistoryResponse

/** The assignment result screen's view model. */
class AssignmentResultViewModel(override val repository: UserRepository) : BaseViewModel(repository) {
    val result = MutableLiveData<Resource<AssignmentHistoryResponse>>()

    /**
     * Returns the launched Job; viewModelScope cancels it when the view model is cleared.
     */
    fun load(unitId: String) = viewModelScope.launch { loadAssignmentHistory(this@AssignmentResultViewModel, unitId) }
}
