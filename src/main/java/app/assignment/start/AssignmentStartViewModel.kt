/*
 * Holds one MutableLiveData per request, and each loader runs in viewModelScope: it first posts
 * Resource.Loading, then awaits the repository call, then posts the result, so observers always
 * see a loading state before the data. Both content loaders also fetch the server time and set
 * serverTimeLiveData before publishing the content. The history loader may unlock a unit and store
 * a local record before it publishes its response.
 */
package app.assignment.start

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.ResponseServerTime
import learn.programming.courses.data.responses.assignment.AssignmentResponse
import learn.programming.courses.data.responses.assignment.history.AssignmentHistoryResponse
import learn.programming.courses.data.responses.assignment.team_assignment.TeamAssignment
import learn.programming.courses.data.responses.assignment.team_assignment.response.ResTeamAssignment
import learn.programming.courses.data.responses.course.completed.Data
import android.util.Log

class AssignmentStartViewModel(override val repository: UserRepository) : BaseViewModel(repository) {
    /** Состояние основного задания. */
    val assignmentLiveData = MutableLiveData<Resource<AssignmentResponse>>()
    val teamAssignmentLiveData = MutableLiveData<Resource<TeamAssignment>>()
    val assignmentHistoryLiveData = MutableLiveData<Resource<AssignmentHistoryResponse>>()
    /**
     * Shared by both content loaders, so it holds the server time from whichever of them finished
     * last.
     */
    val serverTimeLiveData = MutableLiveData<Resource<ResponseServerTime>>()
    val resTeamAssignmentLiveData = MutableLiveData<Resource<ResTeamAssignment>>()

    /**
     * Загружает историю сдачи и при необходимости разблокирует раздел курса из ответа
     * и добавляет о нём запись Data.
     * Если запрос завершился без успеха, блокировка не снимается.
     */
    fun loadAssignmentHistory(unitId: String, shouldUnlockNextUnit: Boolean) =
        viewModelScope.launch {
            assignmentHistoryLiveData.value = Resource.Loading
            val response = repository.getAssignmentResult(unitId)

            if (shouldUnlockNextUnit && response is Resource.Success) {
                try {
                    val data = response.value.data
                    // A unit counts as done when it was either submitted or skipped. The ids for
                    // the unlock and the record come from the response data, not from the unitId
                    // argument.
                    if (data.isSubmitted || data.skip) {
                        repository.unlockUnit(
                            unitId = data.unitId, courseId = data.courseId,
                        )
                        // The insert has its own try, so a failing local insert is only logged and
                        // does not undo the unlock. The outer catch covers a failing unlock call
                        // or a failure while reading the response fields.
                        try {
                            repository.insert(
                                Data(
                                    __v = 0, _id = "",
                                    courseId = data.courseId, user = "", unitId = data.unitId,
                                    created_at = "", updated_at = ""
                                )
                            )
                        } catch (e: Exception) {
                            Log.d("assignmentHistory", e.message.toString())
                        }
                    }
                } catch (e: Exception) {
                    Log.d("assignmentHistory", e.message.toString())
                }
            }

            // Posted only after the unlock and insert have been attempted, so observers of the
            // history see the result after that work.
            assignmentHistoryLiveData.value = response
        }

    fun loadTeamAssignmentContent(qrCode: String) =
        viewModelScope.launch {
            teamAssignmentLiveData.value = Resource.Loading
            val response = repository.getTeamAssignmentContent(qrCode)

            // Requested after the content arrives and posted before it, so serverTimeLiveData is
            // already set when teamAssignmentLiveData changes.
            serverTimeLiveData.value = repository.getServerTime()
            teamAssignmentLiveData.value = response
        }

    fun loadAssignmentContent(unitId: String) =
        viewModelScope.launch {
            assignmentLiveData.value = Resource.Loading
            val response = repository.getAssignmentContent(unitId)
            serverTimeLiveData.value = repository.getServerTime()
            assignmentLiveData.value = response
        }

    fun resTeamAssignment(courseId: String, teamAssignmentId: String) =
        viewModelScope.launch {
            resTeamAssignmentLiveData.value = Resource.Loading
            resTeamAssignmentLiveData.value = repository.getTeamAssignment(courseId, teamAssignmentId)
        }
}
