/*
 * Exercises QuizActivity under Robolectric against a stub API server started and stopped around
 * each test, with a token from a real login saved before each test. launch opens a quiz for one
 * unit of COURSE, answer clicks through the question pager, and score combines the two for
 * NEW_QUIZ; the result of TAKEN_QUIZ is opened by setting the view model's submitted flag. The
 * file's own waitUntil advances the main looper's clock while requests finish on other threads.
 * Tests check the grade through the view model, Room, the server and the views of the result and
 * answers screens.
 */
package learn.programming.courses.ui.quiz

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.quiz.pager.QuizAnswerAdapter
import app.quiz.pager.QuizPageAdapter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.AuthApi
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.responses.quiz.QuizOption
import learn.programming.courses.moduleUnits
import learn.programming.courses.openPlayer
import learn.programming.courses.resetApp
import learn.programming.courses.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quiz.QuizViewModel
import stubs.server.ApiServer
import java.net.ServerSocket
import java.time.Duration

/** Taking a quiz, its result and its answers through the real QuizActivity, against the stub API server. */
@RunWith(RobolectricTestRunner::class)
class QuizTest {

    // A fixed port, so the server can be stopped and started again under the same address.
    private val server = ApiServer(ServerSocket(0).use { it.localPort })
    /**
     * Lazy, so the application is read once per test instance, after Robolectric has created it.
     */
    private val app by lazy { RuntimeEnvironment.getApplication() as App }

    @Before
    fun signIn() {
        server.start()
        // Set before the login below builds its API client, so that call goes to the stub server.
        RemoteDataSource.BASE_URL = server.baseUrl()
        runBlocking {
            val token = RemoteDataSource().buildApi(AuthApi::class.java).login("student@example.com", "secret123", "test").token
            // The login token is stored as the app's auth token, so the quiz screens start signed
            // in.
            app.userPreferences.saveAuthToken(token)
        }
    }

    @After
    fun stopServer() = server.stop()

    private fun launch(unitId: String): QuizActivity {
        // The activity reads the unit and course to load from these two extras.
        val intent = Intent(app, QuizActivity::class.java).putExtra("unit_id", unitId).putExtra("course_id", COURSE)
        return Robolectric.buildActivity(QuizActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper (and its clock) until the condition holds; requests run on other threads. */
    private fun waitUntil(condition: () -> Boolean) {
        // The limit is 10 s of wall time, after which assertTrue fails with "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // idleFor moves Robolectric's paused clock 50 ms and runs what is due on the main
            // looper, then the sleep leaves time for network threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * Returns null while that position is not laid out, which the waits below poll on.
     */
    private fun RecyclerView.item(position: Int): View? = findViewHolderForAdapterPosition(position)?.itemView

    /**
     * Returns null when the view is missing or not shown, so a hidden score reads as null rather
     * than as its old text.
     */
    private fun QuizActivity.text(id: Int): String? = findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString()

    /** Answers question by question: an Int picks that option, a String fills the blank, null leaves it empty. */
    private fun QuizActivity.answer(vararg answers: Any?) {
        answers.forEachIndexed { i, answer ->
            var page: View? = null
            // The ViewPager2's first child is its internal RecyclerView, and page i is waited for
            // until it is laid out.
            waitUntil { page = (findViewById<ViewPager2>(R.id.viewPagerQuestion)?.getChildAt(0) as RecyclerView?)?.item(i); page != null }
            when (answer) {
                is Int -> {
                    val options = page!!.findViewById<RecyclerView>(R.id.recyclerViewQuizOptions)!!
                    // The option list fills on its own, so the chosen row is waited for before the
                    // click.
                    waitUntil { options.item(answer) != null }
                    options.item(answer)!!.performClick()
                }
                is String -> page!!.findViewById<EditText>(R.id.editTextBlank)!!.setText(answer)
            }
            // Submit is pressed after every question, including one left empty by a null answer.
            findViewById<View>(R.id.buttonQuizSubmit)!!.performClick()
        }
    }

    /** Takes the not yet taken quiz with these answers and returns the score its result screen shows. */
    private fun score(vararg answers: Any?): String {
        val activity = launch(NEW_QUIZ)
        activity.answer(*answers)
        // Waits until the result screen shows a score at all, whatever its value.
        waitUntil { activity.text(R.id.textViewScoreCount)?.isNotEmpty() == true }
        return activity.text(R.id.textViewScoreCount)!!
    }

    /**
     * ViewModelProvider with the activity as owner returns the instance the activity itself uses,
     * so values set here reach its screens.
     */
    private fun QuizActivity.quizViewModel() = ViewModelProvider(this).get(QuizViewModel::class.java)

    /** Opens the result of the taken quiz, as the questions screen does once the quiz is submitted. */
    private fun openTakenQuizResult(): QuizActivity {
        val activity = launch(TAKEN_QUIZ)
        waitUntil { activity.findViewById<View>(R.id.viewPagerQuestion)?.isShown == true }
        // Setting submitted directly skips answering and leads straight to the result.
        activity.quizViewModel().submitted.value = true
        return activity
    }

    @Test
    fun takingAQuizPostsTheGradeShowsTheScoreAndCompletesTheUnit() {
        val activity = launch(NEW_QUIZ)
        waitUntil { activity.findViewById<View>(R.id.viewPagerQuestion)?.isShown == true }
        // Submit stays disabled until a question has an answer.
        assertFalse(activity.findViewById<View>(R.id.buttonQuizSubmit)!!.isEnabled)
        // Option 1 for the first question and "when" for the blank score 2/2.
        activity.answer(1, "when")
        waitUntil { activity.text(R.id.textViewScoreCount) == "2/2" }

        // The grade the view model posted to the server, as held in its result.
        val posted = activity.quizViewModel().result.value!!.data
        assertEquals(NEW_QUIZ, posted.unitId)
        // Only the blank question carries rightFilledBlank; mapNotNull drops the others, leaving
        // one true.
        assertEquals(listOf(true), posted.quizList.mapNotNull { it.rightFilledBlank })
        // Completing the quiz records the unit and course in the local history.
        val completed = runBlocking { app.database.historyDao().getAllHistories().first() }
        assertTrue(completed.any { it.unitId == NEW_QUIZ && it.courseId == COURSE })
        // Signed in again, the server lists the quiz's unit as completed.
        val again = runBlocking { RemoteDataSource().buildApi(UserApi::class.java, signIn("student@example.com")).getCompletedUnits(COURSE) }
        assertTrue(again.data.any { it.unitId == NEW_QUIZ })
    }

    @Test
    fun aQuizTakenFromThePlayerOpensTheNextUnitThere() {
        resetApp()
        // signIn returns the token used to fetch the course's modules; index 1 picks the second
        // module's units.
        val basics = moduleUnits(signIn("student@example.com"), COURSE)[1]
        // The player opens with the module's first two units marked completed.
        val player = openPlayer(basics, completed = basics.take(2))
        // Opening the quiz unit makes the player start QuizActivity, whose intent is captured
        // next.
        player.openUnit(basics[1])
        val quiz = Robolectric.buildActivity(QuizActivity::class.java, shadowOf(player).nextStartedActivity).setup().get()
        quiz.answer(1, "Int", 1)
        // With 3/3, the player moves on to the unit after the quiz.
        waitUntil { quiz.text(R.id.textViewScoreCount) == "3/3" && player.currentUnit?._id == basics[2]._id }
        // The player then starts the next unit's screen with that unit's id.
        assertEquals(basics[2]._id, shadowOf(player).nextStartedActivity.getStringExtra("unit_id"))
    }

    @Test
    fun resultRetriesFromTheSnackbar() {
        val activity = launch(TAKEN_QUIZ)
        waitUntil { activity.findViewById<View>(R.id.viewPagerQuestion)?.isShown == true }
        // With the server down, the result request fails and a snackbar with a retry action
        // appears.
        server.stop()
        activity.quizViewModel().submitted.value = true
        waitUntil { activity.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        // No score is shown while the result has failed.
        assertNull(activity.text(R.id.textViewScoreCount))

        // The fixed port lets the server come back at the base URL the app already uses.
        server.start()
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        // Retrying loads the taken quiz's result, 2/3.
        waitUntil { activity.text(R.id.textViewScoreCount) == "2/3" }
    }

    @Test
    fun answersMarkTheRightOptionAndTheWrongChoiceApart() {
        val activity = openTakenQuizResult()
        waitUntil { activity.text(R.id.textViewScoreCount) == "2/3" }
        activity.findViewById<View>(R.id.textViewSeeCorrectAnswer)!!.performClick()
        val list = { activity.findViewById<RecyclerView>(R.id.recyclerViewQuizAnswers) }
        waitUntil { list()?.adapter?.itemCount == 3 }
        // Each row is scrolled to, as the screen shows only some of them at once.
        val row = { item: Int -> list()!!.scrollToPosition(item); waitUntil { list()!!.item(item) != null }; list()!!.item(item)!! }
        val option = { item: Int, id: Int -> row(item).findViewById<TextView>(id)!! }
        // Question 1 answered right: its right option is marked, nothing is red.
        assertTrue(option(0, R.id.textViewOption2).isActivated)
        assertFalse(option(0, R.id.textViewOption1).isActivated)
        assertTrue(listOf(R.id.textViewOption1, R.id.textViewOption2).none { option(0, it).currentTextColor == Color.RED })
        // Question 2, a blank filled right: the answer in green, the accepted answers below.
        val blank = row(1).findViewById<EditText>(R.id.editTextBlank)!!
        assertEquals("Int", blank.text.toString())
        // A right blank answer is shown in green.
        assertEquals(Color.GREEN, blank.currentTextColor)
        assertEquals("Int", option(1, R.id.textViewOption1).text.toString())
        // Question 3 answered wrong: the right option marked, the user's choice in red.
        assertTrue(option(2, R.id.textViewOption2).isActivated)
        // A wrong choice is shown in red, apart from the right option, which is marked as
        // activated.
        assertEquals(Color.RED, option(2, R.id.textViewOption1).currentTextColor)
        // A row that showed question 3 keeps none of its red when it shows question 1.
        val answers = list()!!.adapter as QuizAnswerAdapter
        // A fresh holder bound first to question 3 and then to question 1, as RecyclerView would
        // reuse a row.
        val recycled = answers.onCreateViewHolder(list()!!, 0)
        answers.onBindViewHolder(recycled, 2)
        answers.onBindViewHolder(recycled, 0)
        assertTrue(listOf(R.id.textViewOption1, R.id.textViewOption2).none { recycled.itemView.findViewById<TextView>(it)!!.currentTextColor == Color.RED })
    }

    @Test
    fun aQuestionShownAgainShowsTheAnswerGivenToIt() {
        val activity = launch(NEW_QUIZ)
        activity.answer(1)
        val pages = activity.findViewById<ViewPager2>(R.id.viewPagerQuestion)!!.getChildAt(0) as RecyclerView
        waitUntil { pages.item(1) != null }
        // The blank on the second page is filled after the first page's option was picked.
        pages.item(1)!!.findViewById<EditText>(R.id.editTextBlank)!!.setText("when")
        // Each page is bound again in another page's holder.
        val adapter = pages.adapter as QuizPageAdapter
        val holder = adapter.onCreateViewHolder(pages, 0)
        adapter.onBindViewHolder(holder, 0)
        // The first page's three options keep only option 1 as selected after rebinding.
        assertEquals(listOf(false, true, false), holder.optionsAdapter.currentList.map { (it as QuizOption).userSelected })
        adapter.onBindViewHolder(holder, 1)
        // The blank's text comes back from the stored answer, not from the view it was typed into.
        assertEquals("when", holder.binding.editTextBlank.text.toString())
    }

    @Test
    fun aWrongChoiceLowersTheScore() = assertEquals("1/2", score(0, "when"))

    @Test
    fun aBlankIsGradedOnTheTrimmedAnswer() {
        // Each score call launches a new activity; "  when " matches once trimmed, while "if" does
        // not.
        assertEquals("2/2", score(1, "  when "))
        assertEquals("1/2", score(1, "if"))
    }

    @Test
    fun anEmptyBlankCountsAsWrong() = assertEquals("1/2", score(1, null))

    /**
     * Ids the stub server's data answers to: the course, a quiz the student has already taken, and
     * one not yet taken.
     */
    companion object {
        const val COURSE = "651000000000000000000001"
        const val TAKEN_QUIZ = "654000000000000000001122"
        const val NEW_QUIZ = "654000000000000000001213"
    }
}
