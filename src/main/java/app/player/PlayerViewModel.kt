/*
 * Holds LiveData for unlocking a unit and for the next unit, and runs the unlock in
 * viewModelScope. The unlock posts Loading, calls the repository, stores a local Data row only on
 * success, then publishes the response.
 */
package app.player

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.course.completed.Data
import learn.programming.courses.data.responses.course.completed.UnitUnlockResponse
import learn.programming.courses.data.responses.getnext.NextUnitResponse

class PlayerViewModel(val repository: UserRepository) : ViewModel() {
    val unlockLiveData = MutableLiveData<Resource<UnitUnlockResponse>>()
    val nextUnitLiveData = MutableLiveData<Resource<NextUnitResponse>>()
    val unitHistory = repository.getUnitHistory()

    /**
     * Returns the launched Job so callers can join or cancel it.
     */
    fun unlockUnit(unitId: String, courseId: String): Job {
        return viewModelScope.launch {
            unlockLiveData.value = Resource.Loading
            val response = repository.unlockUnit(unitId, courseId)
            // Only a successful unlock is stored locally; a failed response is still published
            // below, so observers always leave Loading.
            if (response is Resource.Success)
                repository.insert(
                    Data(
                        0,
                        "",
                        courseId,
                        "",
                        unitId,
                        "",
                        ""
                    )
                )
            unlockLiveData.value = response
        }
    }
}
