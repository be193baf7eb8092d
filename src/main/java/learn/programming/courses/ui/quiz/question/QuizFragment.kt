/*
 * Shows a unit's quiz one question per page, grades the answers on the device and submits the
 * score. onViewCreated asks QuizUnitViewModel for the unit content using the unit id held in the
 * activity-scoped QuizViewModel. A successful response puts the question list into both
 * QuizViewModel and the pager adapter. The adapter's callback enables the button, which advances
 * one page per press and, past the last page, grades every question and calls unlockQuiz. A
 * successful submit result records the unit as completed and opens the result screen, and the
 * repository is built from an auth token fetched synchronously.
 */
package learn.programming.courses.ui.quiz.question

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.ui.base.BaseFragment
import app.ui.binding.QuizFragmentBinding
import app.ui.helpers.setEnabledWithAlpha
import bg.AuthTokenCoroutine
import bg.InsertUnitCompletedCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.quiz.QuizQuestionIdArray
import learn.programming.courses.data.responses.quiz.request.Quiz
import learn.programming.courses.data.responses.quiz.request.QuizRequest
import learn.programming.courses.data.room.UnitCompletedDao
import app.quiz.pager.QuizPageAdapter
import quiz.QuizViewModel
import quiz.QuizUnitViewModel

class QuizFragment : BaseFragment<QuizUnitViewModel, QuizFragmentBinding, UserRepository>() {

    /**
     * Scoped to the activity's store and factory rather than this fragment, so the same instance
     * (unit id, course id, questions, submitted flag) is shared with other fragments of the
     * activity.
     */
    private val quizViewModel: QuizViewModel by createViewModelLazy(
        QuizViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityViewModelFactoryProvider(this)
    )

    /**
     * Assigned in onViewCreated from the App database; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var unitCompletedDao: UnitCompletedDao

    private lateinit var quizPagerAdapter: QuizPageAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val application = requireActivity().applicationContext

        // Requires the application object to be App; any other class makes this cast throw.
        unitCompletedDao = (application as App).database.historyDao()

        viewModel.quizUnit.observe(viewLifecycleOwner, { response ->
            when (response) {
                is Resource.Success -> {
                    val responseBody = response.value
                    val quizQuestionIdArray: List<QuizQuestionIdArray> =
                        responseBody.data.`0`.quizQuestionIdArray
                    // Stored in the shared QuizViewModel as well as the adapter because grading on
                    // submit reads the list from quizViewModel, not from the pager.
                    quizViewModel.questions.value = quizQuestionIdArray
                    quizPagerAdapter.submitList(quizQuestionIdArray)
                    binding.progressBar.visibility = View.GONE
                    binding.viewPagerQuestion.visibility = View.VISIBLE
                }

                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.viewPagerQuestion.visibility = View.GONE
                }

                is Resource.Failure -> {
                    // On failure both the spinner and the pager are hidden, so the screen shows
                    // neither questions nor an error message.
                    binding.progressBar.visibility = View.GONE
                    binding.viewPagerQuestion.visibility = View.GONE
                }
            }
        })

        quizViewModel.questions.observe(viewLifecycleOwner, RefreshLogger)

        viewModel.submitResult.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // Completion is stored only when questions are loaded and both course and unit
                    // ids are non-null; the navigation below runs either way.
                    if (quizViewModel.questions.value != null) {
                        try {
                            val courseId: String? = quizViewModel.courseId.value
                            val unitId: String? = quizViewModel.unitId.value
                            viewLifecycleOwner.lifecycleScope.launch() {
                                courseId?.let { courseId ->
                                    unitId?.let { unitId ->
                                        InsertUnitCompletedCoroutine(courseId, unitId, this@QuizFragment)()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Toast.makeText(requireContext(), "Something went wrong. Try agian", Toast.LENGTH_SHORT).show()
                        }
                    }
                    findNavController().navigate(R.id.action_quizFragment_to_quizResultFragment)
                }

                is Resource.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }

                is Resource.Failure -> {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }

        // Content is requested only when the shared view model already holds a unit id; with none,
        // nothing is loaded.
        quizViewModel.unitId.value?.let { viewModel.getUnitContent(it) }

        quizViewModel.submitted.observe(viewLifecycleOwner) {
            // submitted is a nullable Boolean; only an explicit true navigates to the result
            // screen.
            if (it != null && it) {
                findNavController().navigate(R.id.action_quizFragment_to_quizResultFragment)
            }
        }


        // Assigned after the observers above are registered; LiveData delivers to them only once
        // the view lifecycle is started, after onViewCreated returns, so the Success branch finds
        // the adapter set. Each callback re-enables the submit button.
        quizPagerAdapter = QuizPageAdapter(
            { q: QuizQuestionIdArray, index: Int, userInput: String? ->
                Log.d("Refreshing", "insideFragment => $q")
                binding.buttonQuizSubmit.apply {
                    setEnabledWithAlpha(true)
                }
            }
        )

        binding.viewPagerQuestion.apply {
            // Swiping is disabled so pages change only through the button.
            isUserInputEnabled = false
            adapter = quizPagerAdapter
        }

        // Starts disabled; only the adapter callback re-enables it.
        binding.buttonQuizSubmit.setEnabledWithAlpha(false)

        binding.buttonQuizSubmit.setOnClickListener {
            // Next page index. With 3 questions: on page 0, index 1 moves to page 1; on page 1,
            // index 2 moves to page 2 and relabels the button Submit; on page 2, index 3 is not
            // below 3, so the quiz is graded and submitted.
            val index = binding.viewPagerQuestion.currentItem.plus(1)
            binding.buttonQuizSubmit.apply {
                // Disabled after every press until the adapter callback fires again.
                setEnabledWithAlpha(false)
            }

            if (index < quizPagerAdapter.itemCount) {
                binding.viewPagerQuestion.setCurrentItem(index)
                if (index >= quizPagerAdapter.itemCount - 1) {
                    binding.buttonQuizSubmit.text = "Submit"
                }
            } else {
                // If the list is null nothing is graded or sent, and the button stays disabled.
                val quizzes: List<QuizQuestionIdArray>? = quizViewModel.questions.value
                quizzes?.let {
                    val submitArray = mutableListOf<Quiz>()
                    var correct = 0

                    val courseId: String? = quizViewModel.courseId.value
                    val unitId: String? = quizViewModel.unitId.value

                    // Each question adds exactly one Quiz entry, so submitArray.size equals the
                    // number of questions and correct counts those graded right.
                    quizzes.forEach { q ->
                        if(q.type == "fill-in-the-blank"){
                            // A blank is correct when some option, with curly quote pairs normalized, equals the trimmed answer
                            val isCorrect = q.userBlank?.let { answer -> answer.isNotBlank() && q.options.any { it.trim()
                                    .replace("“”", "\"\"")
                                    .replace("‘’", "''") == answer.trim() } } == true
                            // Blank answers send 0 as the first argument, the correctness flag
                            // fourth and the typed text fifth, whether right or wrong.
                            if (isCorrect) {
                                correct++
                                submitArray.add(
                                    Quiz(0, q._id, null, true, q.userBlank)
                                )
                                Log.d("Submitting", "correct => $q")
                            } else {
                                Log.d("Submitting", "wrong => $q")
                                submitArray.add(
                                    Quiz(0, q._id, null, false, q.userBlank)
                                )
                            }
                        } else {
                            // Choice questions are right when userSelected equals correctIndex;
                            // the user's choice is sent only for wrong answers.
                            if (q.correctIndex == q.userSelected) {
                                correct++
                                submitArray.add(
                                    Quiz(q.correctIndex, q._id, null, null, null)
                                )
                                Log.d("Submitting", "correct => $q")
                            } else {
                                Log.d("Submitting", "wrong => $q")
                                submitArray.add(
                                    Quiz(q.correctIndex, q._id, q.userSelected, null, null)
                                )
                            }
                        }
                    }
                    try {
                        // Example: 5 questions with 3 right sends a total of 5 and a correct count
                        // of 3. A null courseId or unitId makes the !! throw, which the catch
                        // below turns into a toast without calling unlockQuiz.
                        val quizRequest = QuizRequest(
                            courseId!!,
                            submitArray.size,
                            correct,
                            submitArray,
                            unitId!!
                        )
                        // The outcome arrives through the submitResult observer above, which
                        // records completion and navigates.
                        viewModel.unlockQuiz(quizRequest)
                    } catch (e: Exception) {
                        Log.d("Quiz", "error => ${e.message}")
                        Toast.makeText(requireContext(), "Something went wrong. try again", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun getViewModelClass(): Class<QuizUnitViewModel> = QuizUnitViewModel::class.java

    /**
     * Inflates quiz_fragment and looks up its four required views in a fixed order: button,
     * progress bar, toolbar, pager. The first one not found stops the lookups, and its resource
     * name is put into the thrown exception.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): QuizFragmentBinding {
        val view = inflater.inflate(R.layout.quiz_fragment, container, false)
        // Assigned exactly once, in whichever branch finds its view missing.
        val id: Int
        val buttonQuizSubmit = view.findViewById<AppCompatButton>(R.id.buttonQuizSubmit)
        if (buttonQuizSubmit != null) {
            val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
            if (progressBar != null) {
                val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
                if (toolbar != null) {
                    val viewPagerQuestion = view.findViewById<ViewPager2>(R.id.viewPagerQuestion)
                    if (viewPagerQuestion != null) {
                        // The layout root must be a ConstraintLayout, otherwise this cast throws.
                        return QuizFragmentBinding(view as ConstraintLayout, buttonQuizSubmit,
                            progressBar, toolbar, viewPagerQuestion)
                    } else {
                        id = R.id.viewPagerQuestion
                    }
                } else {
                    id = R.id.toolbar
                }
            } else {
                id = R.id.progressBar
            }
        } else {
            id = R.id.buttonQuizSubmit
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun createRepository(): UserRepository {
        // runBlocking blocks the calling thread until the token coroutine returns, so the API
        // client is built with the token already in hand.
        val token = runBlocking { AuthTokenCoroutine(this@QuizFragment)() }
        val api = remoteDataSource.buildApi(UserApi::class.java, token)
        val userDao = (requireActivity().applicationContext as App).database.userDao()
        val historyDao = (requireActivity().applicationContext as App).database.historyDao()
        return UserRepository(api, userDao, historyDao)
    }

    override fun onViewDestroyed() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
