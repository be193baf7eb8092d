/*
 * Shows a full-screen team-assignment sign-up dialog that fills the name, email and phone fields
 * from the locally stored user. When the user agrees to the terms, it submits a request tied to
 * the assignment held in an activity-scoped shared view model. A dialog-scoped view model is built
 * by hand from a token-authenticated API and the app database. The outcome comes back through that
 * view model's sync result. On success the dialog sets a ready flag on the shared model and
 * navigates up.
 */
package learn.programming.courses.ui.assignment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.assignment.SharedAssignmentViewModel
import app.ui.binding.DialogTeamAssignmentBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.assignment.TeamAssignmentRequest
import app.ui.injection.LocalUsersViewModel
import app.ui.injection.TeamAssignmentDialogBase
import app.ui.base.RepositoryViewModelFactory

class TeamAssignmentDialog : TeamAssignmentDialogBase() {

    lateinit var viewModel: LocalUsersViewModel
    lateinit var binding: DialogTeamAssignmentBinding
    @Inject
    lateinit var userPreferences: UserPreferences
    private val sharedViewModel: SharedAssignmentViewModel by activityViewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the style in onCreate, before any view exists, makes the dialog fill the screen
        // on small devices and float on large ones.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_DialogWhenLarge)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DialogTeamAssignmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Blocks until the first stored token is emitted, so the API client is built with that
        // token before the view model exists.
        val token = runBlocking { userPreferences.authToken.first() }
        val api = RemoteDataSource().buildApi(UserApi::class.java, token)
        // The user and history DAOs come from the database owned by the App instance, so this
        // fragment must be hosted by that application.
        val dao = (requireActivity().applicationContext as App).database.userDao()
        val history = (requireActivity().applicationContext as App).database.historyDao()
        val repository = UserRepository(api,dao,history)
        val factory = RepositoryViewModelFactory(repository)

        // Scoped to this dialog rather than the activity, so the view model and its observers last
        // only while this dialog does.
        viewModel = ViewModelProvider(
            this,
            factory
        )[LocalUsersViewModel::class.java]

        // Handle toolbar back arrow
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Handle cancel button
        binding.buttonCancel.setOnClickListener {
            findNavController().navigateUp()
        }

        // Populate fields from the stored user
        viewModel.localUsers.observe(viewLifecycleOwner) { users ->
            if (users.isNotEmpty()) {
                // Only the first stored user is used, and an empty list leaves the fields
                // untouched.
                val user = users.first()

                binding.editTextName.setText(user.fullName)
                binding.editTextEmail.setText(user.email)
                binding.editTextPhone.setText(user.phone)
            }
        }

        // Handle save button (submit)
        binding.buttonSave.setOnClickListener {
            // The checkbox and text values are read at click time, so edits made after prefill are
            // included.
            val agreed = binding.checkboxAgree.isChecked
            val sharePhone = binding.checkboxPhoneNumber.isChecked
            val contactInfo = binding.editTextContactInfo.text.toString()

            // Unchecked agreement only shows a toast, and nothing is sent.
            if (!agreed) {
                Toast.makeText(
                    requireContext(),
                    "Please Check agree for confirmation",
                    Toast.LENGTH_SHORT
                ).show()

            } else {
                // The assignment comes from the view model shared across the activity, so another
                // screen must have set it before the user reaches this step.
                val assignment = sharedViewModel.teamAssignmentDataLiveData.value
                val courseId = assignment?.courseId ?: null
                val assignmentId = assignment?._id ?: null

                // If either ID is missing, the click returns silently, with no toast and no
                // request.
                if (courseId == null || assignmentId == null) {
                    return@setOnClickListener
                }
                val request = TeamAssignmentRequest(
                    courseId = courseId,
                    teamAssignmentId = assignmentId,
                    contactInfo = contactInfo,
                    allowPhoneNumberSharing = sharePhone
                )
                // The response is delivered through syncResult, observed below, rather than being
                // returned here.
                viewModel.submitTeamAssignment(request)
            }
        }

        // Failure hides the spinner and keeps the dialog open so the user can retry. Loading shows
        // the spinner.
        viewModel.syncResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Failure -> {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        requireContext(),
                        "Something went wrong please try again",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }

                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // The ready flag is set before navigating up, so it is already true on the
                    // activity-scoped model when this dialog closes.
                    sharedViewModel.isStartReadyLiveData.value = true
                    findNavController().navigateUp()
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
