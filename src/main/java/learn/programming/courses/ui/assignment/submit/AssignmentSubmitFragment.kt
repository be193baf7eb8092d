/*
 * Lets the user type and submit an answer to an assignment. On view creation, it observes two view
 * model results. The history result either sends the user straight to the result screen when the
 * assignment is already submitted, or records in allowLateSubmit whether a late submission is
 * permitted. The submit result goes to the same screen on success. The button checks the answer
 * and network state, builds an AssignmentRequest from team or single-mode data held in the shared
 * view model, and passes allowLateSubmit along. Because that flag is only set once history loads
 * with an unsubmitted entry, a submit sent before then carries false.
 */
package learn.programming.courses.ui.assignment.submit

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import app.assignment.SharedAssignmentViewModel
import assignmentsubmit.AssignmentSubmitViewModel
import app.ui.base.BaseFragment
import app.ui.binding.EditTextFormBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.assignment.AssignmentRequest
import app.ui.helpers.isNetworkAvailable

class AssignmentSubmitFragment : BaseFragment<AssignmentSubmitViewModel, EditTextFormBinding, UserRepository>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val sharedViewModel by activityViewModels<SharedAssignmentViewModel>()

    /**
     * Starts false and is set from the history data as isDeadlineOver OR skip. For example, a
     * deadline that has passed with skip false gives true.
     */
    var allowLateSubmit = false

    override fun getViewModelClass(): Class<AssignmentSubmitViewModel> {
        return AssignmentSubmitViewModel::class.java
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): EditTextFormBinding {
        // Inflated without attaching; the caller adds the returned root to the container.
        val root = inflater.inflate(R.layout.assignment_submit_fragment, container, false)
        // remembers which child was looked up last, for the error message
        var id = R.id.buttonAssignment
        // Children are looked up in a fixed order, and the first one missing stops the chain.
        val buttonAssignment = ViewBindings.findChildViewById<AppCompatButton>(root, R.id.buttonAssignment)
        if (buttonAssignment != null) {
            id = R.id.editTextSubmit
            val editTextSubmit = ViewBindings.findChildViewById<EditText>(root, R.id.editTextSubmit)
            if (editTextSubmit != null) {
                id = R.id.progressBar
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, R.id.progressBar)
                if (progressBar != null) {
                    id = R.id.textViewContent
                    val textViewContent = ViewBindings.findChildViewById<TextView>(root, R.id.textViewContent)
                    if (textViewContent != null) {
                        id = R.id.textViewDescription
                        val textViewDescription = ViewBindings.findChildViewById<TextView>(root, R.id.textViewDescription)
                        if (textViewDescription != null) {
                            id = R.id.textViewQuestion
                            val textViewQuestion = ViewBindings.findChildViewById<TextView>(root, R.id.textViewQuestion)
                            if (textViewQuestion != null) {
                                id = R.id.toolbar
                                val toolbar = ViewBindings.findChildViewById<Toolbar>(root, R.id.toolbar)
                                if (toolbar != null) {
                                    return EditTextFormBinding(
                                        root as ConstraintLayout,
                                        buttonAssignment,
                                        editTextSubmit,
                                        progressBar,
                                        textViewContent,
                                        textViewDescription,
                                        textViewQuestion,
                                        toolbar
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the id of the view that was not found. For example, a missing textViewContent
        // leaves id at R.id.textViewContent, which is then named in the exception.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun createRepository(): UserRepository {
        // Blocks the calling thread until the token flow emits its first value.
        val token = runBlocking {
            userPreferences.authToken.first()
        }

        val api = remoteDataSource.buildApi(UserApi::class.java, token)
        val dao = (requireActivity().applicationContext as App).database.userDao()
        // Unlike a repository built with only the user dao, this one is also given the history dao
        // from the same database.
        val completedDao = (requireActivity().applicationContext as App).database.historyDao()

        // The application context must be the App class for both dao lookups.
        return UserRepository(api, dao, completedDao)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back from the toolbar goes up through the navigation graph rather than the activity's
        // back handling.
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.toolbar.title = sharedViewModel.titleLiveData.value ?: "Assignment"

        // The question header reuses the shared title, but without the "Assignment" fallback used
        // for the toolbar.
        binding.textViewQuestion.text = sharedViewModel.titleLiveData.value

        viewModel.historyResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    val value = result.value
                    // The progress bar is hidden before the data is read, so it stays hidden even
                    // if the try block below fails.
                    binding.progressBar.visibility = View.GONE
                    // A failure while reading the history data is only logged, so the screen stays
                    // on the form.
                    try {
                        val data = value.data
                        if (data.isSubmitted) {
                            // An already submitted assignment skips the form and opens the result
                            // screen.
                            findNavController().navigate(R.id.action_assignmentSubmitFragment_to_assignmentResultFragment, null)
                        } else {
                            // Only an unsubmitted entry updates the flag that is sent with the
                            // next submit.
                            allowLateSubmit = data.isDeadlineOver || data.skip
                        }
                    } catch (ex: Exception) {
                        Log.d("Assignment", ex.message.toString())
                    }
                }
                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                is Resource.Failure -> {
                    binding.progressBar.visibility = View.GONE
                    // A failed history load leaves allowLateSubmit at its previous value.
                    Toast.makeText(requireContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show()
                }
            }
        }

        viewModel.submitResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // After a successful submit, the same navigation action to the result screen
                    // is used as for an already submitted assignment.
                    findNavController().navigate(R.id.action_assignmentSubmitFragment_to_assignmentResultFragment, null)
                }
                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                is Resource.Failure -> {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(requireContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show()
                }
            }
        }

        binding.buttonAssignment.setOnClickListener {
            // Surrounding whitespace is trimmed. An empty or all-whitespace answer makes the tap
            // do nothing, with no message shown.
            val answer = binding.editTextSubmit.text.toString().trim()
            if (answer.isBlank()) {
                return@setOnClickListener
            }

            // When offline, a dialog is opened and nothing is sent.
            if (!isNetworkAvailable(requireContext())) {
                findNavController().navigate(R.id.action_assignmentSubmitFragment_to_internetRequiredDialog, null)
                return@setOnClickListener
            }

            // Team mode is chosen only when the flag is exactly true; null or false use single
            // mode.
            if (sharedViewModel.isTeamModeLiveData.value == true) {
                //team mode
                val teamId = sharedViewModel.teamLiveData.value?.data?.teamId
                // Missing team data ends the tap silently. This check runs before the teamId
                // check, so the toast below appears only when the data exists but the team id does
                // not.
                val data = sharedViewModel.teamAssignmentDataLiveData.value ?: return@setOnClickListener

                if (teamId == null) {
                    Toast.makeText(requireContext(), "Something went wrong try again", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // The third argument is always false and the sixth always true. The team id goes
                // in the last argument.
                viewModel.submit(
                    AssignmentRequest(
                        data.unitId,
                        data.courseId,
                        false,
                        answer,
                        data.subMissionDeadline,
                        true,
                        teamId
                    ),
                    allowLateSubmit
                )
            } else {
                //single mode
                val doc = sharedViewModel.assignmentDocLiveData.value ?: return@setOnClickListener
                // Built like the team request, with the same fixed flags, but null in place of a
                // team id.
                viewModel.submit(
                    AssignmentRequest(
                        doc.unitId,
                        doc.courseId,
                        false,
                        answer,
                        doc.subMissionDeadline,
                        true,
                        null
                    ),
                    allowLateSubmit
                )
            }
        }

        // The history load runs after both observers are registered. When no assignment id is set,
        // nothing is loaded and allowLateSubmit stays false.
        sharedViewModel.assignmentIdLiveData.value?.let { assignmentId ->
            viewModel.load(assignmentId)
        }
    }

    /**
     * No extra cleanup is done when the view is destroyed.
     */
    override fun onViewDestroyed() = Unit

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
