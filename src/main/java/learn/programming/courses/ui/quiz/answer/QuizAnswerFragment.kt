/*
 * Lists the question ids of one quiz unit, loaded for the unit id that the activity's shared
 * QuizViewModel holds. The fragment's own AnswerViewModel fetches the quiz and the observer sends
 * the question id array to a QuizAnswerAdapter, which is built from the shared result's quiz list.
 * A progress bar shows while loading and hides on success or failure. The repository behind the
 * view model uses an API client made with the stored token and the app database's user DAO.
 */
package learn.programming.courses.ui.quiz.answer

import app.quiz.pager.QuizAnswerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.ui.base.BaseFragment
import app.ui.binding.RecyclerProgressBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.quiz.result.QuizResultResponse
import learn.programming.courses.data.room.UserDao
import quiz.QuizViewModel
import viewmodel.AnswerViewModel

class QuizAnswerFragment : BaseFragment<AnswerViewModel, RecyclerProgressBinding, UserRepository>() {

    /**
     * This model is scoped to the activity, so its unit id and result are shared with other
     * fragments of that activity.
     */
    val quizViewModel: QuizViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: QuizAnswerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.quizUnits.observe(
            viewLifecycleOwner,
            { resource ->
                when (resource) {
                    is Resource.Success -> {
                        // Only the entry named `0` in the response data is used; any other entries
                        // are ignored.
                        this.adapter.submitList(resource.value.data.`0`.quizQuestionIdArray)
                        this.binding.progressBar.hide()
                    }

                    is Resource.Loading -> {
                        binding.progressBar.show()
                    }

                    is Resource.Failure -> {
                        binding.progressBar.hide()
                    }
                }
            },
        )

        val unitId = quizViewModel.unitId.value
        if (unitId != null) {
            // A quiz is fetched only when the shared model already holds a unit id. Otherwise
            // nothing loads.
            viewModel.fetchQuiz(unitId)
        }

        // The observer does nothing, so later changes to the result never reach the adapter.
        quizViewModel.result.observe(viewLifecycleOwner, EmptyResultObserver)
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        // The result is read once, here; if it or its data is null, the adapter gets a null quiz
        // list.
        this.adapter = QuizAnswerAdapter(quizViewModel.result.value?.data?.quizList)
        binding.recyclerViewQuizAnswers.adapter = this.adapter
    }

    /**
     * A single shared instance whose callback ignores every value.
     */
    object EmptyResultObserver : Observer<QuizResultResponse> {
        override fun onChanged(quizResultResponse: QuizResultResponse?) {
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): RecyclerProgressBinding = RecyclerProgressBinding.inflate(inflater, container, false)

    override fun createRepository(): UserRepository {
        // buildApi needs the token, so this waits for the stored token before the repository
        // is built.
        val token = runBlocking {
            // first() waits for the flow's first value, blocking this thread until then.
            userPreferences.authToken.first()
        }
        val api = remoteDataSource.buildApi(UserApi::class.java, token)

        val application = requireActivity().applicationContext
        // The cast throws ClassCastException if the application object is not App.
        val userDao: UserDao = (application as App).database.userDao()

        return UserRepository(api, userDao)
    }

    override fun getViewModelClass(): Class<AnswerViewModel> = AnswerViewModel::class.java

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Exposes zeroIndex to Java as a static field instead of a getter.
         */
        @JvmField
        val zeroIndex = 0
    }
}
