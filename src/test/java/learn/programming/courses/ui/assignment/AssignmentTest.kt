/*
 * Drives the real AssignmentActivity under Robolectric against a stub API server and checks the
 * screens, the shared view model, the local history table and the server's records. Each test
 * first calls startServer, which serves a temp copy of the stub data, optionally with its
 * deadlines moved into the past. startServer then points the app at the server, logs the student
 * in over plain HTTP and stores the token, the user and a Wi-Fi network in the app. launch then
 * opens one unit, and waitUntil polls the main looper while requests finish on other threads.
 */
package learn.programming.courses.ui.assignment

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.assignment.SharedAssignmentViewModel
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.responses.User
import learn.programming.courses.moduleUnits
import learn.programming.courses.openPlayer
import learn.programming.courses.resetApp
import learn.programming.courses.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.ApiServer

/** The assignment screens in the real AssignmentActivity, against the stub API server. */
@RunWith(RobolectricTestRunner::class)
class AssignmentTest {

    /**
     * Set only by startServer; stopServer runs after every test and reads server, so each test
     * calls startServer first.
     */
    private lateinit var server: ApiServer
    private lateinit var token: String
    private val app get() = RuntimeEnvironment.getApplication() as App

    /** Starts the server (its data's deadlines moved into the past if [pastDeadline]) and signs the student in. */
    private fun startServer(pastDeadline: Boolean = false) {
        // A copy is served, so the deadline change never touches the bundled resource.
        val data = File.createTempFile("stub-data", ".json").apply { deleteOnExit() }
        val json = javaClass.getResource("/stub-data.json")!!.readText()
        // Only deadlines written as exactly this text move, ten years back.
        data.writeText(if (pastDeadline) json.replace("2030-06-30T23:59:59.000Z", "2020-06-30T23:59:59.000Z") else json)
        server = ApiServer(0, data.toPath()).also { it.start() }
        RemoteDataSource.BASE_URL = server.baseUrl()
        // token is still unset here, so no Authorization header is sent; the regex takes the first
        // token string, e.g. {"token":"a.b.c"} gives a.b.c, and !! fails the test if there is
        // none.
        token = Regex("\"token\":\"([^\"]+)\"").find(call("POST", "user/login", "email=student%40example.com&password=secret123&platform=android"))!!.groupValues[1]
        // History is cleared so localHistory shows only this test's units; the stored user's name
        // is the one the team form must show.
        runBlocking {
            app.userPreferences.saveAuthToken(token)
            app.database.historyDao().deleteAll()
            app.database.userDao().insert(User("650000000000000000000001", "student@example.com", "Sam Student", emptyList(), "0123", null, null, null))
        }
        // Gives the active network Wi-Fi capabilities, so the app finds a connection until a test
        // removes it.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Calls the server directly, around the app, to log in and to read what it stored;
     * HttpURLConnection throws on an error status when the body is read, which fails the test.
     */
    private fun call(method: String, path: String, form: String? = null): String {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (::token.isInitialized) c.setRequestProperty("Authorization", "Bearer $token")
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return c.inputStream.bufferedReader().readText()
    }

    /**
     * setup takes the activity through create, start and resume.
     */
    private fun launch(unitId: String, team: Boolean = false): AssignmentActivity {
        val intent = Intent(app, AssignmentActivity::class.java).putExtra("unit_id", unitId)
            .putExtra("course_id", "651000000000000000000001").putExtra("title", "Calculator").putExtra("team", team)
        return Robolectric.buildActivity(AssignmentActivity::class.java, intent).setup().get()
    }


    private fun AssignmentActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.assignmentNavHost) as NavHostFragment).navController.currentDestination?.id

    /**
     * Asserts the view exists, so it follows a wait; the waits themselves call findViewById, which
     * may return null.
     */
    private fun <T : View> AssignmentActivity.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
    /**
     * Null while the view is absent, so waits can compare it without throwing.
     */
    private fun AssignmentActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    private fun AssignmentActivity.click(id: Int) = findViewById<View>(id)!!.performClick()
    /**
     * ViewModelProvider returns one instance per activity, so repeated calls read the same view
     * model.
     */
    private fun AssignmentActivity.shared() = ViewModelProvider(this)[SharedAssignmentViewModel::class.java]
    /**
     * Dialog fragments hang off the nav host's child fragment manager; null while none is showing.
     */
    private fun AssignmentActivity.dialogView(): View? = supportFragmentManager.findFragmentById(R.id.assignmentNavHost)!!
        .childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.window?.decorView
    /**
     * Unit ids from the first value the history table's flow emits.
     */
    private fun localHistory() = runBlocking { app.database.historyDao().getAllHistories().first().map { it.unitId } }
    private fun serverHistory(unitId: String) = call("GET", "assignment/assignment-history/$unitId")

    @Test
    fun startShowsMarksAndATickingCountdown() {
        startServer()
        val activity = launch("654000000000000000001222")
        // Marks and countdown must both have loaded before the clock moves.
        waitUntil { activity.text(R.id.assignmentTotalMarkCount) == "100" && activity.text(R.id.textViewSeconds2)!!.isNotEmpty() }
        assertEquals(View.VISIBLE, activity.v<View>(R.id.textViewDays1).visibility)
        val seconds = activity.text(R.id.textViewSeconds2)
        // Advances the looper clock three seconds, by which a ticking countdown has changed its
        // seconds text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNotEquals(seconds, activity.text(R.id.textViewSeconds2))
        assertEquals(false, activity.shared().isDeadlineOverLiveData.value)
    }

    @Test
    fun submittingAnAnswerShowsItPendingUnlocksTheUnitAndThePlayerOpensTheNext() {
        // resetApp runs in this test only, the one test here that also opens the player.
        resetApp()
        startServer()
        // The fourth module's units; the first two count as completed in the player.
        val projects = moduleUnits(token, "651000000000000000000001")[3]
        val player = openPlayer(projects, completed = projects.take(2))
        player.openUnit(projects[1])
        // Built from the intent the player started, so its extras are the player's own.
        val activity = Robolectric.buildActivity(AssignmentActivity::class.java, shadowOf(player).nextStartedActivity).setup().get()
        waitUntil { activity.text(R.id.assignmentTotalMarkCount) == "100" }
        // The first tap shows the answer field; the second, after the text is entered, submits it.
        activity.click(R.id.buttonAssignment)
        waitUntil { activity.findViewById<View>(R.id.editTextSubmit) != null }
        activity.v<EditText>(R.id.editTextSubmit).setText("https://example.com/calculator")
        activity.click(R.id.buttonAssignment)
        waitUntil { activity.destination() == R.id.assignmentResultFragment && activity.findViewById<View>(R.id.textViewScoreCount) != null }
        waitUntil { activity.v<View>(R.id.progressBar).visibility == View.GONE }
        // An unchecked answer shows the pending text with the score hidden.
        assertEquals(activity.getString(R.string.assignment_pending), activity.text(R.id.textViewQuestion))
        assertEquals(View.GONE, activity.v<View>(R.id.textViewScoreCount).visibility)
        assertTrue(serverHistory("654000000000000000001222").contains("\"isSubmitted\":true"))
        assertTrue("654000000000000000001222" in localHistory())
        // The server's unit history for the course lists the unit too.
        assertTrue(call("GET", "unit/unit-history-list/651000000000000000000001").contains("654000000000000000001222"))
        // The player moves on to the third unit and then starts an activity with team set to true.
        waitUntil { player.currentUnit?._id == projects[2]._id }
        assertTrue(shadowOf(player).nextStartedActivity.getBooleanExtra("team", false))
    }

    @Test
    fun withoutNetworkSubmittingOpensTheInternetDialog() {
        startServer()
        val activity = launch("654000000000000000001222")
        waitUntil { activity.text(R.id.assignmentTotalMarkCount) == "100" }
        activity.click(R.id.buttonAssignment)
        waitUntil { activity.findViewById<View>(R.id.editTextSubmit) != null }
        // The network goes only after the answer field is up, so the submit itself meets the
        // missing connection.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setDefaultNetworkActive(false)
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        activity.v<EditText>(R.id.editTextSubmit).setText("answer")
        activity.click(R.id.buttonAssignment)
        // The submit lands on the internet dialog instead of the result screen.
        waitUntil { activity.destination() == R.id.internetRequiredDialog }
    }

    @Test
    fun aCheckedAssignmentOpensItsResult() {
        startServer()
        val activity = launch("654000000000000000001123")
        // An answer already checked opens straight to the result with its score and feedback.
        waitUntil { activity.destination() == R.id.assignmentResultFragment && activity.text(R.id.textViewScoreCount) == "85/100" }
        assertEquals("Well structured; add comments next time.", activity.text(R.id.textViewQuestion))
        assertEquals(View.VISIBLE, activity.v<View>(R.id.textViewYourScore).visibility)
    }

    @Test
    fun skippingCountsAsPastTheDeadlineUnlocksTheUnitAndALaterAnswerIsLate() {
        startServer()
        val activity = launch("654000000000000000001222")
        waitUntil { activity.text(R.id.assignmentTotalMarkCount) == "100" }
        activity.click(R.id.assignmentSkip)
        waitUntil { activity.dialogView()?.findViewById<View>(R.id.buttonUpgradePro) != null }
        val dialog = activity.dialogView()!!
        // The word is checked: skip leaves an error on the field, confirm goes through.
        dialog.v<EditText>(R.id.editTextConfirmed).setText("skip")
        dialog.v<View>(R.id.buttonUpgradePro).performClick()
        assertTrue(dialog.v<EditText>(R.id.editTextConfirmed).error != null)
        dialog.v<EditText>(R.id.editTextConfirmed).setText("confirm")
        dialog.v<View>(R.id.buttonUpgradePro).performClick()
        // Skipping hides the skip button and the countdown and marks the deadline as over.
        waitUntil { activity.destination() == R.id.assignmentStartFragment && activity.findViewById<View>(R.id.assignmentSkip)?.visibility == View.GONE }
        assertEquals(View.GONE, activity.v<View>(R.id.textViewSeconds2).visibility)
        assertEquals(true, activity.shared().isDeadlineOverLiveData.value)
        assertTrue("654000000000000000001222" in localHistory())
        assertTrue(serverHistory("654000000000000000001222").contains("\"skip\":true"))

        // An answer sent after skipping is stored by the server as late.
        activity.click(R.id.buttonAssignment)
        waitUntil { activity.findViewById<View>(R.id.editTextSubmit) != null && activity.v<View>(R.id.progressBar).visibility == View.GONE }
        activity.v<EditText>(R.id.editTextSubmit).setText("late answer")
        activity.click(R.id.buttonAssignment)
        waitUntil { activity.destination() == R.id.assignmentResultFragment }
        assertTrue(serverHistory("654000000000000000001222").contains("\"late\":true"))
    }

    @Test
    fun pastTheDeadlineTheCountdownIsHiddenAndAnAnswerIsLate() {
        // Starts from data whose deadlines are moved into the past.
        startServer(pastDeadline = true)
        val activity = launch("654000000000000000001222")
        // Here the deadline is over from the data alone, with no skip.
        waitUntil { activity.shared().isDeadlineOverLiveData.value == true }
        assertEquals(View.GONE, activity.v<View>(R.id.textViewDays1).visibility)
        activity.click(R.id.buttonAssignment)
        waitUntil { activity.findViewById<View>(R.id.editTextSubmit) != null && activity.v<View>(R.id.progressBar).visibility == View.GONE }
        activity.v<EditText>(R.id.editTextSubmit).setText("late answer")
        activity.click(R.id.buttonAssignment)
        waitUntil { activity.destination() == R.id.assignmentResultFragment }
        assertTrue(serverHistory("654000000000000000001222").contains("\"late\":true"))
    }

    @Test
    fun joiningATeamListsItsMembersAndAMemberOpensTheirDetails() {
        startServer()
        val activity = launch("654000000000000000001223", team = true)
        waitUntil { activity.text(R.id.buttonAssignment) == "Assign me to a team" }
        activity.click(R.id.buttonAssignment)
        // The form opens prefilled with the stored user's name.
        waitUntil { activity.dialogView()?.findViewById<EditText>(R.id.editTextName)?.text?.toString() == "Sam Student" }
        val form = activity.dialogView()!!
        form.v<View>(R.id.checkboxAgree).performClick()
        form.v<EditText>(R.id.editTextContactInfo).setText("sam@example.com")
        form.v<View>(R.id.buttonSave).performClick()
        val list = { activity.v<RecyclerView>(R.id.recyclerView) }
        // Saving lists two members and turns the button into the start of the assignment.
        waitUntil { activity.destination() == R.id.assignmentStartFragment && list().adapter?.itemCount == 2 }
        assertEquals("Start assignment", activity.text(R.id.buttonAssignment))
        // A RecyclerView has no row views until it is measured and laid out, so getChildAt(0)
        // would be null without this.
        list().measure(0, 0); list().layout(0, 0, 1000, 2000)
        list().getChildAt(0).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.contains("bob@example.com"))
    }
}
