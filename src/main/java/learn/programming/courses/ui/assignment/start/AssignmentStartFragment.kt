/*
 * Shows the start screen for one assignment, solo or team, whose id and mode come from a view
 * model shared across the activity. When the id arrives, the matching content is loaded. A
 * successful load then requests the user's history for that unit, sets the deadline and publishes
 * the assignment back to the shared view model. Team mode also fetches the team roster. The
 * history result decides whether to go to the results screen, show a countdown based on server
 * time, or hide it. The start button leads to submission, or to a team dialog when a team-mode
 * user has no team.
 */
package learn.programming.courses.ui.assignment.start

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import app.assignment.SharedAssignmentViewModel
import app.assignment.start.assignmentStartAuthToken
import app.assignment.start.countdownDisplay
import app.assignment.start.AssignmentStartViewModel
import app.assignment.start.MemberAdapter
import app.ui.base.BaseFragment
import app.ui.binding.AssignmentStartFragmentBinding
import app.ui.helpers.getFullTimeStamp

import kotlinx.coroutines.runBlocking

import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository

class AssignmentStartFragment : BaseFragment<AssignmentStartViewModel, AssignmentStartFragmentBinding, UserRepository>() {

    private val sharedViewModel: SharedAssignmentViewModel by activityViewModels()
    /**
     * Starts as an offset from the device clock and is replaced by the assignment's submission
     * deadline when either content load succeeds. The countdown is correct only if that success
     * arrives before the history result.
     */
    private var deadlineMillis: Long = System.currentTimeMillis() + 3600000
    private lateinit var adapter: MemberAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tapping a member opens the details dialog with four string arguments keyed "name",
        // "email", "phone" and "contactInfo". The phone is an empty string when the member does
        // not allow sharing it.
        adapter = MemberAdapter { member ->
            val fullName = member.user.fullName
            val email = member.user.email
            val phone = if (member.allowPhoneNumberSharing) member.user.phone else ""
            val contactInfo = member.contactInfo
            val memberDetails = mutableMapOf<String, String>()
            memberDetails["name"] = fullName
            memberDetails["email"] = email
            memberDetails["phone"] = phone
            memberDetails["contactInfo"] = contactInfo
            findNavController().navigate(R.id.action_assignmentStartFragment_to_teamMemberDetailsDialog,
                bundleOf(*memberDetails.toList().toTypedArray())
            )
        }
        // The roster stays hidden until a team with non-null data is returned.
        binding.recyclerView.visibility = View.GONE
        binding.recyclerView.adapter = adapter
        viewModel.assignmentLiveData.observe(viewLifecycleOwner){
            when(it) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // The second argument is true unless the shared editing flag is exactly true,
                    // so a null flag counts as not editing.
                    viewModel.loadAssignmentHistory(it.value.data._doc.unitId, sharedViewModel.isEditingLiveData.value != true)
                    deadlineMillis = it.value.data._doc.subMissionDeadline.getFullTimeStamp()
                    sharedViewModel.assignmentDocLiveData.value = it.value.data._doc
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
        // This is the team-mode path. Besides history, it requests the team for this course and
        // assignment id, which fills resTeamAssignmentLiveData.
        viewModel.teamAssignmentLiveData.observe(viewLifecycleOwner){
            when(it){
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    binding.imageViewAssignment.setImageResource(R.drawable.team_assignment_banner)
                    binding.assignmentTotalMarkCount.text = it.value.data.data.mark.toString()
                    viewModel.loadAssignmentHistory(it.value.data.data.unitId, sharedViewModel.isEditingLiveData.value != true)
                    deadlineMillis = it.value.data.data.subMissionDeadline.getFullTimeStamp()
                    sharedViewModel.teamAssignmentDataLiveData.value = it.value.data.data
                    viewModel.resTeamAssignment(it.value.data.data.courseId, it.value.data.data._id)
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
        // When the ready flag turns true in team mode, the team content is loaded again. That
        // reload in turn requests history and the roster again.
        sharedViewModel.isStartReadyLiveData.observe(viewLifecycleOwner){
            if (it == true) {
                binding.buttonAssignment.text = "Start assignment"
                val assignmentId = sharedViewModel.assignmentIdLiveData.value
                if (assignmentId != null) {
                    if (sharedViewModel.isTeamModeLiveData.value == true) {
                        viewModel.loadTeamAssignmentContent(assignmentId)
                    }
                }
            }
        }
        // The branch uses the team-mode value held when the id is emitted. A later change to team
        // mode alone does not rerun this observer.
        sharedViewModel.assignmentIdLiveData.observe(viewLifecycleOwner) {
            if (sharedViewModel.isTeamModeLiveData.value != true) {
                viewModel.loadAssignmentContent(it)
            } else {
                viewModel.loadTeamAssignmentContent(it)
            }
        }
        // A null team gives the "Assign me to a team" label. The button click checks the same
        // shared team data to choose between the team dialog and submission.
        viewModel.resTeamAssignmentLiveData.observe(viewLifecycleOwner){
            when(it){
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    sharedViewModel.teamLiveData.value = it.value
                    it.value.data?.let { team ->
                        binding.recyclerView.visibility = View.VISIBLE
                        adapter.submitList(team.member.toList())
                    }
                    val data = it.value.data
                    binding.buttonAssignment.text = if (data == null) "Assign me to a team" else "Start assignment"
                }
                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                is Resource.Failure -> {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }
        // Only success is handled here; loading and failure leave the screen as it is.
        viewModel.assignmentHistoryLiveData.observe(viewLifecycleOwner){
            when(it){
                is Resource.Success -> {
                    try {
                        // After this navigation call, the remaining statements in the block still
                        // run.
                        if (it.value.data.isSubmitted) {
                            findNavController().navigate(
                                R.id.action_assignmentStartFragment_to_assignmentResultFragment)
                        }
                        binding.assignmentTotalMarkCount.text = it.value.data.mark
                        // A skipped assignment is published as deadline-over, so other screens
                        // treat the two cases the same way.
                        sharedViewModel.isDeadlineOverLiveData.value = it.value.data.isDeadlineOver || it.value.data.skip
                        if (it.value.data.skip) {
                            hideCountdownViews()
                            binding.assignmentSkip.visibility = View.GONE
                        } else {

                            startCountdown()
                        }
                    } catch (e: Exception) {
                        sharedViewModel.isDeadlineOverLiveData.value = false
                        startCountdown()
                    }
                }
                else -> {}
            }
        }
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.toolbar.title = sharedViewModel.titleLiveData.value ?: "Assignment"
        binding.buttonAssignment.setOnClickListener {
            if (sharedViewModel.isTeamModeLiveData.value == true) {
                if (sharedViewModel.teamLiveData.value?.data == null) {
                    findNavController().navigate(R.id.action_to_teamAssignmentDialog)
                } else {
                    findNavController().navigate(R.id.action_assignmentStartFragment_to_assignmentSubmitFragment)
                }
            } else {
                findNavController().navigate(R.id.action_assignmentStartFragment_to_assignmentSubmitFragment)

            }
        }
        binding.assignmentSkip.setOnClickListener {
            findNavController().navigate(R.id.action_assignmentStartFragment_to_assignmentSkipDialog)
        }

    }
    /**
     * Measures time left against the server's clock, not the device's. For example, a deadline of
     * 10,000 and a server time of 4,000 pass 6,000 ms to countdownDisplay. A difference of zero or
     * less, or a server time that is not yet a Success, hides the countdown instead.
     */
    private fun startCountdown() {
        val value = viewModel.serverTimeLiveData.value
        if (value is Resource.Success) {
            val serverTimeMillis = value.value.currentTime.getFullTimeStamp()
            Log.d("TIME", "now: $serverTimeMillis target: $deadlineMillis")
            val difference = deadlineMillis - serverTimeMillis
            if (difference > 0) {
                // launchWhenStarted pauses the countdown while the view is below STARTED and ends
                // it when the view lifecycle is destroyed.
                viewLifecycleOwner.lifecycleScope.launchWhenStarted { countdownDisplay(difference) }
            } else {
                hideCountdownViews()
            }
        } else {
            hideCountdownViews()
        }
    }

    /**
     * The binding is inflated without attaching to the container, because the fragment manager
     * adds the returned view itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AssignmentStartFragmentBinding {
        return AssignmentStartFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * The repository combines the API, built with the fetched token, with the user and history
     * DAOs from the App database.
     */
    override fun createRepository(): UserRepository {
        // This blocks the calling thread until the token is ready.
        val token = runBlocking { assignmentStartAuthToken() }

        val api = remoteDataSource.buildApi(UserApi::class.java, token)
        val userDao = (requireActivity().applicationContext as App).database.userDao()
        val historyDao = (requireActivity().applicationContext as App).database.historyDao()
        return UserRepository(api, userDao, historyDao)
    }

    override fun getViewModelClass(): Class<AssignmentStartViewModel> {
        return AssignmentStartViewModel::class.java
    }
    override fun onViewDestroyed() {
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Hides the day, hour, minute and second views of the countdown. It is called when the
     * assignment is skipped, when the deadline has passed, or when server time is unavailable.
     */
    internal fun hideCountdownViews() {
        listOf(
            binding.textViewDays1,
            binding.textViewDays2,
            binding.textViewDays3,
            binding.textViewHours,
            binding.textViewHours1,
            binding.textViewHours2,
            binding.textViewMinutes,
            binding.textViewMinutes1,
            binding.textViewMinutes2,
            binding.textViewSeconds,
            binding.textViewSeconds1,
            binding.textViewSeconds2
        ).forEach { it.visibility = View.GONE }
    }
}
