/*
 * Shows the outcome of an assignment submission. createBinding inflates the layout and collects
 * its required children into a ProgressHeaderBinding, and createRepository builds a UserRepository
 * from the stored auth token and the app database. onViewCreated sets up the toolbar and back
 * button and starts observing the view model's result. It then asks the view model to load the
 * assignment id held by the activity-scoped shared view model. Each result state toggles the
 * progress bar, and a success fills in the feedback and score.
 */
package learn.programming.courses.ui.assignment.result

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.assignment.SharedAssignmentViewModel
import app.assignment.result.AssignmentResultViewModel
import app.ui.base.BaseFragment
import app.ui.binding.ProgressHeaderBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository

class AssignmentResultFragment : BaseFragment<AssignmentResultViewModel, ProgressHeaderBinding, UserRepository>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Scoped to the activity, so the title and assignment id set on earlier screens of the same
     * activity can be read here.
     */
    val sharedViewModel by activityViewModels<SharedAssignmentViewModel>()

    override fun getViewModelClass(): Class<AssignmentResultViewModel> {
        return AssignmentResultViewModel::class.java
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ProgressHeaderBinding {
        // attachToRoot is false, so the caller attaches the returned root to the container.
        val root = inflater.inflate(R.layout.assignment_result_fragment, container, false)
        // remembers which child was looked up last, for the error message
        var id = R.id.buttonQuizSubmit
        // Each child is looked up only after the previous one was found, so the first missing view
        // ends the chain and its id is the one reported.
        val buttonQuizSubmit = ViewBindings.findChildViewById<AppCompatButton>(root, R.id.buttonQuizSubmit)
        if (buttonQuizSubmit != null) {
            id = R.id.imageViewProcessing
            val imageViewProcessing = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.imageViewProcessing)
            if (imageViewProcessing != null) {
                id = R.id.progressBar
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, R.id.progressBar)
                if (progressBar != null) {
                    id = R.id.textViewQuestion
                    val textViewQuestion = ViewBindings.findChildViewById<TextView>(root, R.id.textViewQuestion)
                    if (textViewQuestion != null) {
                        id = R.id.textViewScoreCount
                        val textViewScoreCount = ViewBindings.findChildViewById<TextView>(root, R.id.textViewScoreCount)
                        if (textViewScoreCount != null) {
                            id = R.id.textViewYourScore
                            val textViewYourScore = ViewBindings.findChildViewById<TextView>(root, R.id.textViewYourScore)
                            if (textViewYourScore != null) {
                                id = R.id.toolbar
                                val toolbar = ViewBindings.findChildViewById<Toolbar>(root, R.id.toolbar)
                                if (toolbar != null) {
                                    id = R.id.view
                                    val view = ViewBindings.findChildViewById<View>(root, R.id.view)
                                    if (view != null) {
                                        // The cast assumes the layout's root is a
                                        // ConstraintLayout; any other root type throws
                                        // ClassCastException here.
                                        return ProgressHeaderBinding(
                                            root as ConstraintLayout,
                                            buttonQuizSubmit,
                                            imageViewProcessing,
                                            progressBar,
                                            textViewQuestion,
                                            textViewScoreCount,
                                            textViewYourScore,
                                            toolbar,
                                            view
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if progressBar is absent, id is
        // still R.id.progressBar and the message names that resource.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun createRepository(): UserRepository {
        // Blocks the calling thread until the authToken flow emits its first value; first() throws
        // if the flow completes without emitting.
        val token = runBlocking {
            userPreferences.authToken.first()
        }

        val api = remoteDataSource.buildApi(UserApi::class.java, token)
        // The application context must be the App class for the cast to succeed and the database
        // to be reached.
        val dao = (requireActivity().applicationContext as App).database.userDao()

        return UserRepository(api, dao)
    }

    /**
     * No extra cleanup is done when the view is destroyed.
     */
    override fun onViewDestroyed() = Unit

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        // Falls back to "Assignment" when the shared title has no value yet.
        binding.toolbar.title = sharedViewModel.titleLiveData.value ?: "Assignment"

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and resume for a
        // recreated view.
        viewModel.result.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    val data = result.value.data
                    // An unchecked submission shows the text view with its layout's pending
                    // note and hides the score row and divider; the image keeps its layout
                    // default. Only a checked one fills them in.
                    if (data.isChecked) {
                        // The feedback string is parsed as HTML, so markup in it is rendered
                        // rather than shown as text.
                        binding.textViewQuestion.text = Html.fromHtml(data.feedback)
                        binding.view.visibility = View.VISIBLE
                        binding.textViewYourScore.visibility = View.VISIBLE
                        binding.textViewScoreCount.visibility = View.VISIBLE
                        // Shows the score as obtained over total; for example, obtainMark 7 and
                        // mark 10 give "7/10".
                        binding.textViewScoreCount.text = buildString {
                            append(data.obtainMark)
                            append('/')
                            append(data.mark)
                        }

                        // The image is swapped only for a checked submission.
                        binding.imageViewProcessing.setImageResource(R.drawable.ic_assignment)
                    } else {
                        binding.textViewQuestion.visibility = View.VISIBLE
                        binding.view.visibility = View.GONE
                        binding.textViewYourScore.visibility = View.GONE
                        binding.textViewScoreCount.visibility = View.GONE
                    }
                    // Hidden after both the checked and unchecked branches, so a success always
                    // ends the loading state.
                    binding.progressBar.visibility = View.GONE
                }
                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                is Resource.Failure -> {
                    binding.progressBar.visibility = View.GONE
                    // On failure, only a toast is shown; views filled by an earlier success keep
                    // their content.
                    Toast.makeText(requireContext(), "Somethings went wrong", Toast.LENGTH_SHORT).show()
                }
            }
        }

        binding.buttonQuizSubmit.setOnClickListener {
            // The submit button does the same as the toolbar's navigation icon and returns to the
            // previous screen.
            requireActivity().onBackPressed()
        }

        // Nothing is loaded when no assignment id is set, so the observer receives no state from
        // this call.
        sharedViewModel.assignmentIdLiveData.value?.let { assignmentId ->
            viewModel.load(assignmentId)
        }
    }
}
