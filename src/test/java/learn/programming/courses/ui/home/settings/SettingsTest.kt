/*
 * Runs the settings screen of HomeActivity under Robolectric against the stub API server, covering
 * the profile and its refresh, night mode, download clearing, the support email, rating, the info
 * screens and logout. Every test begins with openSettings, which signs in, waits until the course
 * screen has stored the user in Room, and switches the bottom navigation to Settings; current, tap
 * and screen then read the shown fragment and its views. Night mode is process-wide AppCompat
 * state, so dayModeForThisTestOnly runs both before and after each test, keeping one test's mode
 * from recreating or restyling another test's activities.
 */
package learn.programming.courses.ui.home.settings

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.resetApp
import learn.programming.courses.signIn
import learn.programming.courses.texts
import learn.programming.courses.ui.AboutUsActivity
import learn.programming.courses.ui.CreditsActivity
import learn.programming.courses.ui.FaqActivity
import learn.programming.courses.ui.auth.AuthActivity
import learn.programming.courses.ui.home.HomeActivity
import learn.programming.courses.ui.home.course.CourseFragment
import learn.programming.courses.waitUntil
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import stubs.server.ApiServer

/** The settings and profile screen, the second destination of HomeActivity, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val server = ApiServer(0)
    /**
     * The id the stub server keeps this user under: used to change a field on the server and to
     * check the id of the stored record.
     */
    private val userId = "650000000000000000000001"
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Assigned only in openSettings; reading activity before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<HomeActivity>
    private val activity get() = controller.get()

    @Before
    fun startServer() {
        resetApp()
        // Reset before anything starts, so the new HomeActivity is created under the follow-system
        // mode.
        dayModeForThisTestOnly()
        server.start()
        RemoteDataSource.BASE_URL = server.baseUrl()
    }

    @After
    fun stopServer() {
        server.stop()
        // Reset again on the way out, so a night mode set in this test does not carry into the
        // next one.
        dayModeForThisTestOnly()
    }

    /**
     * AppCompat keeps the activities it has seen in a static list and applies a night-mode change
     * to each, recreating them: the list is emptied of other tests' activities, whose windows are
     * gone, before the mode is set back.
     */
    private fun dayModeForThisTestOnly() {
        // Reflection on a private static field: if AppCompat renames it, getDeclaredField throws
        // NoSuchFieldException and every test fails in setup.
        val seen = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        (seen.get(null) as MutableCollection<*>).clear()
        // Set only after the list is emptied, so no stale activity is recreated by the change.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun current(): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragmentHome) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /**
     * Blocks the test thread until the user Flow emits its first list.
     */
    private fun storedUsers() = runBlocking { app.getDatabase().userDao().getAllUsers().first() }

    private fun select(item: Int) {
        // Setting the selected item navigates just as a tap on that tab would.
        activity.findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId = item
    }

    /** Signs in, lets the course list store the user, then opens Settings from the bottom navigation. */
    private fun openSettings(): SettingsFragment {
        signIn("student@example.com")
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The course screen stores the user on its own, so Settings is opened only once a stored
        // record exists.
        waitUntil { storedUsers().isNotEmpty() }
        select(R.id.settingsFragment)
        waitUntil { current() is SettingsFragment }
        return current() as SettingsFragment
    }

    /**
     * The view is looked up in the shown fragment only, and the !! fails the test when that
     * fragment has no such view.
     */
    private fun tap(id: Int) = current()!!.requireView().findViewById<View>(id)!!.performClick()

    private fun screen() = activity.window.decorView.texts()

    @Test
    fun profileShowsTheStoredUserAndRefreshStoresTheServersChange() {
        val settings = openSettings()
        // Name, email and phone come from the stub server's record for this user.
        waitUntil { screen().containsAll(listOf("Sam Student", "student@example.com", "+15550100001")) }
        // A drawable shows the profile image has loaded.
        waitUntil { settings.binding.imageViewUserProfile.drawable != null }

        // Only the server copy changes, so the screen keeps the old name until a refresh.
        server.setUserField(userId, "fullName", "Sam Renamed")
        // the listener a pull-to-refresh gesture calls
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(settings.binding.swipeRefreshLayoutProfile) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { screen().contains("Sam Renamed") }
        // A single record with the same id means the refresh replaced the stored user instead of
        // adding a second one.
        assertEquals(userId, storedUsers().single()._id)
        // The refresh indicator is turned off once the new data has arrived.
        assertFalse(settings.binding.swipeRefreshLayoutProfile.isRefreshing)
    }

    @Test
    fun nightModeIsStoredAppliedAndShownOnReturnAndAtTheNextStart() {
        openSettings()
        // Tapping the switch turns night mode on; the mode changes asynchronously, hence the wait.
        tap(R.id.dayNightMode)
        waitUntil { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        // The choice is also saved in the user preferences, which later decide the mode at
        // startup.
        assertEquals(true, runBlocking { app.userPreferences.nightMode.first() })

        select(R.id.courseFragment)
        waitUntil { current() is CourseFragment }
        // Leaving and coming back rebuilds the fragment, so its checked switch must come from the
        // stored choice.
        select(R.id.settingsFragment)
        waitUntil { current() is SettingsFragment }
        assertTrue((current() as SettingsFragment).binding.dayNightMode.isChecked)

        // the app is closed, and a new process starts the launcher with no mode set
        controller.destroy()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // Only AuthActivity is started, so the restored mode can come only from what that screen
        // reads at its start.
        Robolectric.buildActivity(AuthActivity::class.java).setup()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    /** Opens the delete-downloads dialog and takes its first step, which asks for the word. */
    private fun askForConfirmingWord(): Pair<Dialog, EditText> {
        openSettings()
        tap(R.id.cardDeleteDownload)
        // The latest dialog shown is the one the delete-downloads card just opened.
        val dialog = ShadowDialog.getLatestDialog()
        // The first press on delete only reveals the confirm field; it deletes nothing.
        dialog.findViewById<View>(R.id.buttonDelete)!!.performClick()
        val word = dialog.findViewById<EditText>(R.id.editTextConfirm)!!
        assertEquals(View.VISIBLE, word.visibility)
        return dialog to word
    }

    @Test
    fun aWrongConfirmingWordDeletesNothing() {
        val (dialog, word) = askForConfirmingWord()
        // Lower-case input is rejected, so the check is case sensitive.
        word.setText("confirm")
        dialog.findViewById<View>(R.id.buttonDelete)!!.performClick()
        assertEquals("Please type CONFIRM to clear all download", ShadowToast.getTextOfLatestToast())
        // The dialog stays open with the field still visible, ready for another try.
        assertTrue(dialog.isShowing)
        assertEquals(View.VISIBLE, word.visibility)
    }

    @Test
    fun theConfirmingWordClearsTheDownloads() {
        val (dialog, word) = askForConfirmingWord()
        // Surrounding spaces are accepted, so the input is trimmed before it is compared.
        word.setText(" CONFIRM ")
        dialog.findViewById<View>(R.id.buttonDelete)!!.performClick()
        // The field hides as soon as the word is accepted, and the dialog closes later, hence the
        // wait.
        assertEquals(View.GONE, word.visibility)
        waitUntil { !dialog.isShowing }
    }

    @Test
    fun reportAProblemWritesAnEmailWithTheDeviceDetails() {
        openSettings()
        tap(R.id.cardViewAdd)
        // nextStartedActivity removes the intent it returns, so each call sees the next started
        // activity.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The data holds only the mailto: scheme, and the address is passed in EXTRA_EMAIL.
        assertEquals("mailto:", email.dataString)
        assertArrayEquals(arrayOf("support@mail.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The body includes the device model, here the value Build.MODEL reports under
        // Robolectric.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Device Model: " + Build.MODEL))
    }

    @Test
    fun rateUsClosesOnNotNowAndOtherwiseOpensTheStorePage() {
        openSettings()
        tap(R.id.linerLayoutRateUs)
        val notNow = ShadowDialog.getLatestDialog()
        notNow.findViewById<View>(R.id.textViewNotNow)!!.performClick()
        assertFalse(notNow.isShowing)
        // Not now closes the dialog without starting any activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        tap(R.id.linerLayoutRateUs)
        val rate = ShadowDialog.getLatestDialog()
        rate.findViewById<View>(R.id.buttonRateUs)!!.performClick()
        assertFalse(rate.isShowing)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The store link is built from the app's package name.
        assertEquals("market://details?id=learn.programming.courses", intent.dataString)
    }

    @Test
    fun aboutUsCreditsAndFaqOpenFromTheirRows() {
        openSettings()
        // Each row pairs the view to tap with the activity it must start and a text that screen
        // must show.
        val rows = listOf(
            Triple(R.id.cardViewAboutUs, AboutUsActivity::class.java, R.string.about_us_text),
            Triple(R.id.linerLayoutCredits, CreditsActivity::class.java, R.string.credits_text),
            Triple(R.id.cardViewAnnouncement, FaqActivity::class.java, R.string.faq_question_one))
        for ((row, screen, text) in rows) {
            tap(row)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            // The captured intent is used to build the target screen so its content can be
            // checked.
            val opened = Robolectric.buildActivity(screen, intent).setup().get()
            assertTrue(opened.window.decorView.texts().contains(app.getString(text)))
        }
        // The FAQ screen is built again on its own for the expand check.
        val faq = Robolectric.buildActivity(FaqActivity::class.java).setup().get()
        val answer = faq.findViewById<View>(R.id.extraRowOne)!!
        // An answer stays hidden until its question's button is tapped.
        assertEquals(View.GONE, answer.visibility)
        faq.findViewById<View>(R.id.firstButton)!!.performClick()
        assertEquals(View.VISIBLE, answer.visibility)
    }

    @Test
    fun logoutClearsTheUserAndLandsOnTheLoginScreenAlsoFromNightMode() {
        openSettings()
        // Night mode is switched on first, so logout is checked from the dark theme as well.
        tap(R.id.dayNightMode)
        waitUntil { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        // The token is read before logout, while it is still stored, to test it against the server
        // afterwards.
        val token = runBlocking { app.userPreferences.authToken.first() }
        tap(R.id.linerLayoutLogout)
        // Logout finishes asynchronously, so the test waits until the login screen has been
        // started.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, intent.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK removes HomeActivity from the back stack.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The stored user is removed from Room as well.
        waitUntil { storedUsers().isEmpty() }
        val api = RemoteDataSource().buildApi(UserApi::class.java, token)
        // The old token is now refused by the server, and Retrofit turns the error response into
        // an HttpException.
        assertThrows(HttpException::class.java) { runBlocking { api.getUser() } }
    }
}
