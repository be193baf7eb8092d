/*
 * Loads an assignment's history and submits an answer. Each call posts Loading and then the
 * repository's result on its own LiveData. A late submit goes to the patch call, any other to the
 * plain unlock call. Only on success does it also unlock the unit and store a local record for the
 * course and unit, before the submit result is posted.
 */
package assignmentsubmit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.assignment.AssignmentRequest
import learn.programming.courses.data.responses.assignment.history.AssignmentHistoryResponse
import learn.programming.courses.data.responses.course.completed.Data
import okhttp3.ResponseBody

/** Submits an assignment's answer (or its skip); a late one updates the history entry already there. */
class AssignmentSubmitViewModel(override val repository: UserRepository) : BaseViewModel(repository) {
    val historyResult = MutableLiveData<Resource<AssignmentHistoryResponse>>()
    val submitResult = MutableLiveData<Resource<ResponseBody>>()

    fun load(unitId: String) = viewModelScope.launch {
        historyResult.value = Resource.Loading
        historyResult.value = repository.getAssignmentResult(unitId)
    }

    fun submit(request: AssignmentRequest, late: Boolean) = viewModelScope.launch {
        submitResult.value = Resource.Loading
        val response = if (late) repository.unlockAssignmentPatch(request.unitId, request)
        else repository.unlockAssignment(request)
        if (response is Resource.Success) {
            // A submitted or skipped assignment opens its unit, on the server and in the local history.
            repository.unlockUnit(request.unitId, request.courseId)
            // Only courseId and unitId come from the request; every other field is a fixed value.
            repository.insert(Data(__v = 0, _id = "", courseId = request.courseId, user = "", unitId = request.unitId,
                created_at = "", updated_at = ""))
        }
        // Posted after the unlock and insert have finished, so an observer reacting to success
        // finds the unit already opened.
        submitResult.value = response
    }
}
