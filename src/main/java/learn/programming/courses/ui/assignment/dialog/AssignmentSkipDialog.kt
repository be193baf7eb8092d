/*
 * Builds its own UserApi service and submit view model from the App's stored token and database,
 * then waits for the user to type the confirmation word. On confirm it sends an AssignmentRequest
 * built from the shared view model's team or single-assignment data. It then observes the submit
 * result: success re-sets the assignment id and closes the dialog, and failure shows a toast.
 */
package learn.programming.courses.ui.assignment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.assignment.SharedAssignmentViewModel
import app.ui.base.RepositoryViewModelFactory
import assignmentsubmit.AssignmentSubmitViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.assignment.AssignmentRequest

/**
 * Skips the open assignment once the user types the confirmation word: the history entry is saved with
 * `skip`, which the start screen reads as past the deadline, and the unit is unlocked.
 */
class AssignmentSkipDialog : DialogFragment() {

    /**
     * Shared with the host activity, so it holds the assignment data the start screen loaded.
     */
    private val sharedViewModel: SharedAssignmentViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_assignment_skip, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val app = requireActivity().application as App
        // Waits for the first stored token value before building the service; a null token means
        // no Authorization header is added.
        val token = runBlocking { app.userPreferences.authToken.first() }
        val api = RemoteDataSource().buildApi(UserApi::class.java, token)
        val repository = UserRepository(api, app.database.userDao(), app.database.historyDao())
        // Scoped to this dialog, so the repository and the submit state last as long as the
        // dialog, not the activity.
        val viewModel = ViewModelProvider(this, RepositoryViewModelFactory(repository))[AssignmentSubmitViewModel::class.java]
        val confirmed = ViewCompat.requireViewById<EditText>(view, R.id.editTextConfirmed)
        val progressBar = ViewCompat.requireViewById<View>(view, R.id.progressBar)

        ViewCompat.requireViewById<View>(view, R.id.dialogClose).setOnClickListener { findNavController().navigateUp() }
        ViewCompat.requireViewById<View>(view, R.id.buttonUpgradePro).setOnClickListener {
            // The input is trimmed and compared without case, so surrounding spaces and letter
            // case do not matter.
            if (!confirmed.text.toString().trim().equals(getString(R.string.confirm_hint), ignoreCase = true)) {
                confirmed.error = getString(R.string.assignment_skip_confirm_error)
                return@setOnClickListener
            }
            val request = if (sharedViewModel.isTeamModeLiveData.value == true) {
                // If the team data has not loaded yet, the tap does nothing; the same holds for
                // the single-assignment doc below.
                val data = sharedViewModel.teamAssignmentDataLiveData.value ?: return@setOnClickListener
                // Team requests also carry the team id, which is null if the team has not loaded.
                AssignmentRequest(data.unitId, data.courseId, true, null, data.subMissionDeadline, false,
                    sharedViewModel.teamLiveData.value?.data?.teamId)
            } else {
                val doc = sharedViewModel.assignmentDocLiveData.value ?: return@setOnClickListener
                AssignmentRequest(doc.unitId, doc.courseId, true, null, doc.subMissionDeadline, false, null)
            }
            viewModel.submit(request, false)
        }
        // Observed with the view's lifecycle, so updates stop once the dialog's view is destroyed.
        viewModel.submitResult.observe(viewLifecycleOwner) { result ->
            progressBar.visibility = if (result is Resource.Loading) View.VISIBLE else View.GONE
            if (result is Resource.Success) {
                // The start screen loads the assignment again and finds it skipped.
                sharedViewModel.assignmentIdLiveData.value = sharedViewModel.assignmentIdLiveData.value
                findNavController().navigateUp()
            } else if (result is Resource.Failure) {
                Toast.makeText(requireContext(), R.string.assignment_skip_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
