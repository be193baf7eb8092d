package shared

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import learn.programming.courses.data.responses.course.Module
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.data.responses.course.completed.UnitCompleteResponse

/**
 * HomeActivity's shared state: the chosen milestone's modules, the completed units and whether the
 * course is open, set by the course home and read by the module list.
 */
class CourseViewModel : ViewModel() {
    val moduleList = MutableLiveData<List<Module>>()
    val selectedModule = MutableLiveData<List<Unit>>()
    val unitCompletedLiveData = MutableLiveData<UnitCompleteResponse>()
    /**
     * This is a read-only view of unitCompletedLiveData. Both names are the same LiveData.
     */
    val completed: LiveData<UnitCompleteResponse> get() = unitCompletedLiveData
    /**
     * It is null until setCourseStatusLiveData is first called.
     */
    val isAllModuleOpen = MutableLiveData<Boolean>()

    /**
     * The setters assign value, so they must run on the main thread. LiveData throws otherwise.
     */
    fun setModule(modules: List<Module>) {
        moduleList.value = modules
    }

    fun setUnitCompletedResponse(response: UnitCompleteResponse) {
        unitCompletedLiveData.value = response
    }

    fun setCourseStatusLiveData(isOpenCourse: Boolean) {
        isAllModuleOpen.value = isOpenCourse
    }
}
