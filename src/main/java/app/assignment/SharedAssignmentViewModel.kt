package app.assignment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import learn.programming.courses.data.responses.assignment.Doc
import learn.programming.courses.data.responses.assignment.team_assignment.DataX
import learn.programming.courses.data.responses.assignment.team_assignment.response.ResTeamAssignment

/**
 * The assignment screens' state, scoped to their host activity: which assignment is open, and what
 * the start screen loaded for the submit, result and team screens.
 */
class SharedAssignmentViewModel : ViewModel() {
    /**
     * Each holder is created without an initial value, so reading value gives null until some
     * screen sets it.
     */
    val assignmentIdLiveData = MutableLiveData<String>()
    val courseIdLiveData = MutableLiveData<String>()
    val titleLiveData = MutableLiveData<String>()
    val isTeamModeLiveData = MutableLiveData<Boolean>()
    val isEditingLiveData = MutableLiveData<Boolean>()
    val assignmentDocLiveData = MutableLiveData<Doc>()
    val teamAssignmentDataLiveData = MutableLiveData<DataX>()
    val teamLiveData = MutableLiveData<ResTeamAssignment>()
    /**
     * Null until set, which a reader must not take as false.
     */
    val isDeadlineOverLiveData = MutableLiveData<Boolean>()
    /** Set once the user has joined a team; the start screen then reloads the team. */
    val isStartReadyLiveData = MutableLiveData<Boolean>()
}
