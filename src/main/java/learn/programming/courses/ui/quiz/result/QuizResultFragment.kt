/*
 * Shows the score of a finished quiz. The unit id comes from a view model shared with the
 * activity, and the result is requested through this fragment's own view model. The observed
 * Resource then switches between the progress bar, the result group and a retry snackbar. A
 * successful result is also stored in the shared view model before the score is shown.
 */
package learn.programming.courses.ui.quiz.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.ui.base.BaseFragment
import app.ui.binding.QuizResultFragmentBinding
import app.ui.helpers.snakbar
import app.ui.helpers.visible
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.quiz.result.QuizResultResponse
import quiz.QuizViewModel
import quizresult.QuizResultViewModel

class QuizResultFragment : BaseFragment<QuizResultViewModel, QuizResultFragmentBinding, UserRepository>() {

    /**
     * Scoped to the activity rather than this fragment, so a unitId set by another screen of the
     * same activity is visible here.
     */
    private val quizViewModel by activityViewModels<QuizViewModel>()

    /**
     * Nothing is requested while the shared unit id is still null, so the progress bar
     * stays as it was.
     */
    fun requestResult() {
        quizViewModel.unitId.value?.let { id ->
            viewModel.requestResult(id)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is bound to viewLifecycleOwner, so binding is only touched while the view
        // exists. It is registered before the first requestResult call below, so updates from that
        // request reach it.
        viewModel.quizResult.observe(
            viewLifecycleOwner,
            object : Observer<Resource<QuizResultResponse>> {
                override fun onChanged(resource: Resource<QuizResultResponse>) {
                    when (resource) {
                        is Resource.Loading -> {
                            binding.progressBar.visible(true)
                            binding.groupQuizResult.visible(false)
                        }
                        is Resource.Success -> {
                            val data = resource.value.data
                            // The whole response is kept in the shared view model, while only its
                            // data part feeds the views below.
                            quizViewModel.result.value = resource.value

                            // With obtainMark 7 and mark 10, the text reads "7/10".
                            binding.textViewScoreCount.text = "${data.obtainMark}/${data.mark}"
                            binding.progressBar.visible(false)
                            binding.groupQuizResult.visible(true)
                        }
                        is Resource.Failure -> {
                            binding.progressBar.visible(false)
                            binding.groupQuizResult.visible(false)
                            // The snackbar action retries through requestResult, so it uses the
                            // shared unit id current at the time of the tap.
                            binding.root.snakbar("Something went wrong.") {
                                requestResult()
                            }
                        }
                    }
                }
            }
        )

        // Starts the first load once the observer is attached; it does nothing if the shared unit
        // id is null.
        requestResult()

        binding.textViewSeeCorrectAnswer.setOnClickListener {
            findNavController().navigate(R.id.action_quizResultFragment_to_quizAnswerFragment, null)
        }
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.buttonNext.setOnClickListener { requireActivity().onBackPressed() }
    }

    override fun onViewDestroyed() {
    }

    override fun getViewModelClass() = QuizResultViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): QuizResultFragmentBinding {
        val binding = inflater
            .inflate(R.layout.quiz_result_fragment, parent, false)
        return QuizResultFragmentBinding.bind(binding)
    }

    override fun createRepository(): UserRepository {
        // runBlocking holds the calling thread until the first stored token is emitted, because
        // the API has to be built with it before the repository exists.
        val token = runBlocking { userPreferences.authToken.first() }
        val api = remoteDataSource.buildApi(UserApi::class.java, token)
        return UserRepository(
            api,
            (requireActivity().applicationContext as App).database.userDao()
        )
    }
}
