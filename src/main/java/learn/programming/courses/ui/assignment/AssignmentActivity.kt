package learn.programming.courses.ui.assignment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.assignment.SharedAssignmentViewModel
import learn.programming.courses.R

/**
 * Hosts the assignment screens (nav_assignment) for one assignment or team-assignment unit, given by
 * the extras unit_id, course_id, title and team.
 */
class AssignmentActivity : AppCompatActivity() {

    /**
     * Lazy, so the view model is first requested in onCreate, once the activity can provide it.
     */
    private val sharedViewModel by lazy { ViewModelProvider(this)[SharedAssignmentViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the first fragment reads them; the team flag before the id, which starts the load.
        sharedViewModel.isTeamModeLiveData.value = intent.getBooleanExtra(EXTRA_TEAM, false)
        sharedViewModel.titleLiveData.value = intent.getStringExtra(EXTRA_TITLE)
        // A missing course or unit id leaves the shared value unset instead of setting it to null.
        intent.getStringExtra(EXTRA_COURSE_ID)?.let { sharedViewModel.courseIdLiveData.value = it }
        intent.getStringExtra(EXTRA_UNIT_ID)?.let { sharedViewModel.assignmentIdLiveData.value = it }
        // super.onCreate comes after the values because it can recreate restored fragments that
        // read them.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assignment)
    }

    companion object {
        const val EXTRA_UNIT_ID = "unit_id"
        const val EXTRA_COURSE_ID = "course_id"
        const val EXTRA_TITLE = "title"
        const val EXTRA_TEAM = "team"
    }
}
