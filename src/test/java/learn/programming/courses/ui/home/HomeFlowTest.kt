/*
 * Checks HomeActivity's course list, course home and module list under Robolectric against a stub
 * server. Before each test the app's stored state is reset and a new server started, and each test
 * stores a token with signIn before launching, so the activity opens as a signed-in user.
 * current() gives the fragment the nav host shows, list() gives a RecyclerView inside it, and
 * openCourseHome taps the first course and waits for its milestones. Tests then check adapter
 * lists, stored preferences, the local user table and what tapped rows start.
 */
package learn.programming.courses.ui.home

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.course.adapters.CourseAdapter
import app.course.adapters.MilestoneAdapter
import app.course.adapters.ModuleAdapter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.resetApp
import learn.programming.courses.signIn
import learn.programming.courses.texts
import learn.programming.courses.ui.auth.AuthActivity
import learn.programming.courses.ui.home.home.HomeFragment
import learn.programming.courses.ui.home.module.ModuleFragment
import learn.programming.courses.ui.videoplayer.PlayerActivity
import learn.programming.courses.waitUntil
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer

/** The course list, course home and module list in HomeActivity, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class HomeFlowTest {

    private val server = ApiServer(0)
    /**
     * The id the course home is expected to store as the user's course.
     */
    private val course1 = "651000000000000000000001"

    @Before
    fun startServer() {
        resetApp()
        server.start()
        RemoteDataSource.BASE_URL = server.baseUrl()
    }

    @After
    fun stopServer() = server.stop()

    private fun launch(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * The nav host marks the fragment of the current destination as its primary navigation
     * fragment.
     */
    private fun HomeActivity.current(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.navHostFragmentHome) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /**
     * Throws if no fragment is shown or the id is absent, so it is called after the screen has
     * switched.
     */
    private fun HomeActivity.list(id: Int) = current()!!.requireView().findViewById<RecyclerView>(id)!!

    /** Shows the rows of a list, so that its items can be tapped. */
    private fun RecyclerView.layOut() {
        // Without a layout pass a RecyclerView has no row views and getChildAt(0) is null; the
        // 5000-pixel height leaves room for several rows.
        measure(0, 0)
        layout(0, 0, 1080, 5000)
    }

    /** Taps the first course and waits for its milestones. */
    private fun openCourseHome(activity: HomeActivity): RecyclerView {
        val courses = activity.list(R.id.recyclerViewCourses)
        // Waits on the adapter's list, not on views, since rows appear only after layOut.
        waitUntil { (courses.adapter as CourseAdapter).currentList.isNotEmpty() }
        courses.layOut()
        courses.getChildAt(0).performClick()
        waitUntil { activity.current() is HomeFragment }
        val milestones = activity.list(R.id.recyclerViewMileStones)
        waitUntil { (milestones.adapter as MilestoneAdapter).currentList.isNotEmpty() }
        return milestones
    }

    @Test
    fun courseListShowsTheUsersCoursesAndStoresTheUser() {
        signIn("student@example.com")
        val activity = launch()
        val courses = activity.list(R.id.recyclerViewCourses)
        waitUntil { (courses.adapter as CourseAdapter).currentList.isNotEmpty() }

        // single() also asserts the student has exactly one course.
        val course = (courses.adapter as CourseAdapter).currentList.single()
        assertEquals("Kotlin for Beginners", course.data.first().title)
        // Re-reads the table on each call, as the user is stored some time after the screen loads.
        val users = { runBlocking { (activity.application as App).getDatabase().userDao().getAllUsers().first() } }
        waitUntil { users().isNotEmpty() }
        assertEquals("650000000000000000000001", users().single()._id)
        waitUntil { activity.current()!!.requireView().texts().contains("Hey, Sam Student") }
    }

    @Test
    fun aUserWithoutCoursesIsSentToTheWebsite() {
        signIn("nouser-purchases@example.com")
        val activity = launch()
        val message = "You haven't enrolled any course. Visit website for details"
        // The message and the Visit text are searched for in the whole window.
        waitUntil { activity.window.decorView.texts().contains(message) }
        assertTrue(activity.window.decorView.texts().contains("Visit"))
    }

    @Test
    fun aCourseShowsItsMilestonesLockedByTheCompletedUnitsAndAModuleOpensThePlayer() {
        signIn("student@example.com")
        val activity = launch()
        val milestones = openCourseHome(activity)
        // Opening a course stores its id as the user's course.
        assertEquals(course1, runBlocking { (activity.application as App).userPreferences.userCourse.first() })
        // Only the first two milestones are compared: the first open, the second locked along with
        // all its units.
        val (first, second) = (milestones.adapter as MilestoneAdapter).currentList
        assertEquals(false, first.isLocked)
        assertEquals(true, second.isLocked)
        assertTrue(first.module.flatMap { it.unit }.all { it.isLocked == false })
        assertTrue(second.module.flatMap { it.unit }.all { it.isLocked == true })

        milestones.layOut()
        milestones.getChildAt(0).performClick()
        waitUntil { activity.current() is ModuleFragment }
        val modules = activity.list(R.id.recyclerViewModules)
        waitUntil { (modules.adapter as ModuleAdapter).currentList.size == 2 }
        modules.layOut()
        // Tapping the second module starts the player with that module's units.
        modules.getChildAt(1).performClick()

        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        val units = intent.getParcelableArrayListExtra<Unit>("extra_units")!!
        assertEquals(first.module[1].unit.map { it._id }, units.map { it._id })
        // The first unit is passed among the completed ones.
        assertTrue(intent.getStringArrayExtra("completed_units")!!.contains(units.first()._id))
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(intent.getBooleanExtra("all_open", true))
    }

    @Test
    fun pullToRefreshReloadsTheCourse() {
        signIn("student@example.com")
        val activity = launch()
        val milestones = openCourseHome(activity)
        val before = (milestones.adapter as MilestoneAdapter).currentList

        (activity.current() as HomeFragment).viewModel.refresh()
        // The refresh must deliver a new list object; the ids checked next are unchanged.
        waitUntil { (milestones.adapter as MilestoneAdapter).currentList !== before }
        assertEquals(before.map { it._id }, (milestones.adapter as MilestoneAdapter).currentList.map { it._id })
    }

    @Test
    fun anExpiredSessionEndsOnTheLoginScreenAndTheNextAccountIsGreetedByItsOwnName() {
        val token = signIn("student@example.com")
        val first = launch()
        waitUntil { first.current()!!.requireView().texts().contains("Hey, Sam Student") }
        // Logging out on the server leaves the stored token invalid.
        runBlocking {
            RemoteDataSource().buildApi(learn.programming.courses.data.network.UserApi::class.java, token).logout()
        }
        val activity = launch()
        // With the invalid token, the new home goes to login with the task cleared and the stored
        // token removed.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(null, runBlocking { (activity.application as App).userPreferences.authToken.first() })

        // The greeting shows the second account's own name, not the first user's.
        signIn("nouser-purchases@example.com")
        val next = launch()
        waitUntil { next.current()!!.requireView().texts().contains("Hey, Nora Nopurchase") }
    }
}
