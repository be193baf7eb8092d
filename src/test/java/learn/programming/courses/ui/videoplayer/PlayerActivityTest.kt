/*
 * Robolectric tests of PlayerActivity against the stub API server. They cover which units are
 * locked, based on the completed ids, all_open, the release date and local history, along with the
 * countdown for an unreleased module, the quiz and assignment screens, unlocking on finish, OTP
 * fetching, and the player controls. start() signs in and loads every module's units across all
 * milestones. launch() passes them to the activity with the lock-related extras. Controls are
 * tested twice: once with RecordingPlayer set on the activity, and once with the app's real player
 * and the looper clock driving playback.
 */
package learn.programming.courses.ui.videoplayer

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.course.adapters.UnitAdapter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.data.responses.course.completed.Data
import learn.programming.courses.resetApp
import learn.programming.courses.signIn
import learn.programming.courses.texts
import learn.programming.courses.ui.assignment.AssignmentActivity
import learn.programming.courses.ui.quiz.QuizActivity
import learn.programming.courses.waitUntil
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
import org.robolectric.shadows.ShadowDialog
import media.Track
import player.PlayerOptions
import stubs.server.ApiServer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.TimeZone

/** The module player through PlayerActivity, against the stub API server. */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    /**
     * Port 0 lets the system pick a free port; no test here stops and restarts the server.
     */
    private val server = ApiServer(0)
    private val app by lazy { RuntimeEnvironment.getApplication() as App }
    /**
     * Course the stub serves; the quiz intent must also carry it as course_id.
     */
    private val course = "651000000000000000000001"
    /**
     * One list of units per module, in milestone order and then module order.
     */
    private lateinit var modules: List<List<Unit>>

    @Before
    fun start() {
        resetApp()
        server.start()
        RemoteDataSource.BASE_URL = server.baseUrl()
        RemoteDataSource.VIDEO_BASE_URL = server.baseUrl() + "video/"
        val token = signIn("student@example.com")
        modules = runBlocking { RemoteDataSource().buildApi(UserApi::class.java, token).getCourse(course) }
            .data[0].milestone.flatMap { m -> m.module.map { it.unit } }
    }

    @After
    fun stop() = server.stop()

    /**
     * completed_units carries only ids; release is passed as release_date, and a later time makes
     * the module wait with a countdown.
     */
    private fun launch(units: List<Unit>, completed: List<Unit>, allOpen: Boolean = false, release: String = "2026-01-05T00:00:00.000Z") =
        Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)
            .putParcelableArrayListExtra("extra_units", ArrayList(units))
            .putExtra("release_date", release)
            .putExtra("completed_units", completed.map { it._id }.toTypedArray())
            .putExtra("all_open", allOpen)).setup().get()

    /**
     * Lock state of each row, read from the adapter's current list rather than from the views.
     */
    private fun PlayerActivity.locks() = PlayerActivity.getUnitAdapter(this).currentList.map { it.isLocked }

    private fun PlayerActivity.tap(position: Int) {
        // The list gets an explicit size so that holders exist and can be clicked.
        val list = binding.recyclerViewUnits.apply { measure(0, 0); layout(0, 0, 1080, 3000) }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun unitsAreOpenWhenCompletedInLocalHistoryOrAllOpenAndAnUnreleasedModuleCountsDown() {
        val intro = modules[0]
        // A history row naming intro[2]'s id opens that unit even though it is not in
        // completed_units.
        runBlocking { app.database.historyDao().insert(Data(0, "h", course, "", intro[2]._id, "", "")) }
        val player = launch(intro, completed = listOf(intro[0]))
        // Unit 0 is open through completed_units and unit 2 through history, while unit 1 stays
        // locked.
        waitUntil { player.locks() == listOf(false, true, false) }
        // Tapping the locked unit keeps intro[0] current and shows no dialog.
        player.tap(1)
        assertEquals(intro[0]._id, player.currentUnit!!._id)
        assertNull(ShadowDialog.getLatestDialog())

        // all_open unlocks every unit with nothing completed.
        assertEquals(listOf(false, false, false), launch(intro, emptyList(), allOpen = true).locks())

        // Now plus 7,200,000 ms is two hours ahead, formatted in UTC with a Z suffix.
        val inTwoHours = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(System.currentTimeMillis() + 7_200_000))
        // The server's times are in UTC, and a device east of it reads them so.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"))
        // The default zone is changed only while the activity launches, and finally restores it so
        // later tests read the system zone.
        val waiting = try { launch(intro, listOf(intro[0]), release = inTwoHours) } finally { TimeZone.setDefault(null) }
        // Two seconds on the clock let the countdown tick, so it reads 01 : 59 : and some seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog).any { it.contains("01 : 59 :") })
        // While the module waits, no unit is selected.
        assertNull(waiting.currentUnit)
        dialog.dismiss()
    }

    @Test
    fun aStudentWithNothingCompletedBeginsTheCourseAtTheUnitTheServerNamesNext() {
        signIn("newstudent@example.com")
        val intro = modules[0]
        val player = launch(intro, completed = emptyList())
        // With nothing completed, only the first unit is open, and its playback configuration is
        // fetched.
        waitUntil { player.locks() == listOf(false, true, true) && player.playbackConfig != null }
        assertEquals(intro[0]._id, player.currentUnit!!._id)
    }

    @Test
    fun aRecycledRowShowsNothingOfTheUnitItShowedBefore() {
        val player = launch(modules[1], completed = emptyList())
        // A locked quiz row is bound first; the note and contentless video copies must then clear
        // what it set.
        val quiz = modules[1][1].copy(isLocked = true)
        val adapter = UnitAdapter(null) { _, _, _ -> }
        adapter.submitList(listOf(quiz, quiz.copy(_id = "note", unitType = "note", isLocked = false),
            quiz.copy(_id = "video", unitType = "video", contentId = null, isLocked = false)))
        // One holder is reused for every bind, as a recycled row would be.
        val holder = adapter.onCreateViewHolder(player.binding.recyclerViewUnits, 0)
        for (position in 1..2) {
            adapter.onBindViewHolder(holder, 0)
            assertEquals("quiz", holder.binding.title.text.toString())
            adapter.onBindViewHolder(holder, position)
            // The title must be emptied, and the subtitle alpha set back to 1, on each rebind from
            // the quiz.
            assertEquals("", holder.binding.title.text.toString())
            assertEquals(1f, holder.binding.subtitle.alpha)
        }
    }

    @Test
    fun quizAndAssignmentUnitsOpenTheirScreens() {
        val basics = modules[1]
        // Every unit counts as completed, so the quiz and assignment rows are open.
        val player = launch(basics, completed = basics)
        player.tap(1)
        val quiz = shadowOf(player).nextStartedActivity
        assertEquals(QuizActivity::class.java.name, quiz.component!!.className)
        assertEquals(basics[1]._id, quiz.getStringExtra("unit_id"))
        assertEquals(course, quiz.getStringExtra("course_id"))
        player.tap(2)
        val assignment = shadowOf(player).nextStartedActivity
        assertEquals(AssignmentActivity::class.java.name, assignment.component!!.className)
        assertEquals(basics[2]._id, assignment.getStringExtra("unit_id"))
        assertEquals(basics[2].name, assignment.getStringExtra("title"))
        // The default given is true, so the check fails unless team is passed as false.
        assertFalse(assignment.getBooleanExtra("team", true))
    }

    @Test
    fun finishingAUnitUnlocksItAndMovesToTheNextOne() {
        val intro = modules[0]
        val player = launch(intro, completed = intro.take(2))
        // Two completed units open rows 0 and 1, while row 2 stays locked.
        assertEquals(listOf(false, false, true), player.locks())
        player.tap(1)
        waitUntil { (ShadowDialog.getLatestDialog() as AlertDialog?)?.isShowing == true }
        val post = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(texts(post).any { it.contains("Watch each video") })
        // Confirming the dialog unlocks the next unit, moves to it, and records intro[1] in
        // history.
        post.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { player.locks() == listOf(false, false, false) && player.currentUnit?._id == intro[2]._id }
        assertEquals(intro[2].name, player.binding.toolbarPlayerActivity.title)
        assertTrue(runBlocking { app.database.historyDao().getAllHistories().first() }.any { it.unitId == intro[1]._id })
    }

    @Test
    fun anOpenVideoUnitGetsItsOtpAndALockedOneDoesNot() {
        val intro = modules[0]
        val player = launch(intro, completed = intro.take(1))
        waitUntil { player.playbackConfig != null }
        assertEquals(intro[0].name, player.binding.toolbarPlayerActivity.title)
        // Clearing the configuration shows whether a later tap fetches a new one.
        player.playbackConfig = null
        player.tap(2)
        // A tap on the locked unit 2 fetches nothing, even after a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(player.playbackConfig)
        player.tap(0)
        waitUntil { player.playbackConfig != null }
        // Tapping the open unit 0 fetches again, with a non-empty OTP and playback info.
        assertTrue(player.playbackConfig!!.otp.isNotEmpty() && player.playbackConfig!!.playbackInfo.isNotEmpty())
    }

    /** A player double: it records what the controls ask of it and tells its listeners of the end. */
    private class RecordingPlayer : PlayerOptions {
        /**
         * The activity registers its listeners through addListener; the test calls onEnded on them
         * itself.
         */
        val listeners = mutableSetOf<PlayerOptions.Listener>()
        var speed = 1f; var playing = false; var selected = arrayOf<Track>()
        /**
         * Two video tracks, ids 1 and 2, at 360p and 720p.
         */
        val tracks = arrayOf(Track(1, Track.TYPE_VIDEO, 640, 360, 800_000, null), Track(2, Track.TYPE_VIDEO, 1280, 720, 2_000_000, null))
        override fun setParameters(params: PlayerOptions.InitParams) {}
        override fun setPlayWhenReady(playWhenReady: Boolean) { playing = playWhenReady }
        override fun getPlayWhenReady() = playing
        /**
         * Always reports ready, so the controls treat it as loaded.
         */
        override fun getPlaybackState() = PlayerOptions.STATE_READY
        override fun isSeekable() = true
        override fun seekTo(millis: Long) {}
        override fun getCurrentPosition() = 0L
        override fun getDuration() = 60_000L
        /**
         * A speed change is passed on to the listeners, as a player would do.
         */
        override fun setPlaybackSpeed(speed: Float) { this.speed = speed; listeners.forEach { it.onSpeedChanged(speed) } }
        override fun getPlaybackSpeed() = speed
        override fun getAvailableTracks() = tracks
        override fun getSelectedTracks() = selected
        /**
         * Keeps a copy of the chosen tracks, which the test reads by id.
         */
        override fun selectTracks(tracks: Array<out Track>) { selected = arrayOf(*tracks) }
        override fun addListener(listener: PlayerOptions.Listener) { listeners += listener }
        override fun removeListener(listener: PlayerOptions.Listener) { listeners -= listener }
        override fun stop() {}
    }

    @Test
    fun theControlsPlayPauseAndSetSpeedAndQualityAndTheEndMovesOn() {
        val intro = modules[0]
        val activity = launch(intro, completed = intro.take(2))
        waitUntil { activity.playbackConfig != null }
        val player = RecordingPlayer()
        // The recording player replaces the activity's player, and refreshControls binds the
        // controls to it.
        activity.player = player
        activity.refreshControls()
        val controls = activity.binding.playerControls
        controls.playPauseButton.performClick()
        assertTrue(player.playing)
        controls.speedButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 4, 4)
        assertEquals(1.5f, player.speed)
        assertEquals("1.5x", controls.speedButton.text.toString())
        controls.trackButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        assertEquals(listOf(2), player.selected.map { it.id })

        // A copy is iterated, so a listener that removes itself in onEnded does not disturb the
        // loop.
        player.listeners.toList().forEach { it.onEnded() }
        waitUntil { activity.currentUnit?._id == intro[1]._id }
    }

    @Test
    fun aVideoUnitPlaysThroughThePlayerAndItsEndAt2xUnlocksAndMovesOn() {
        val intro = modules[0]
        val activity = launch(intro, completed = intro.take(1))
        val controls = activity.binding.playerControls
        waitUntil { controls.player?.playbackState == PlayerOptions.STATE_READY }
        assertTrue(controls.player is app.playback.load.VideoPlayer)
        // The player layout's background is a plain black ColorDrawable.
        assertEquals(Color.BLACK, ((controls.player as app.playback.load.VideoPlayer).layout.background as ColorDrawable).color)
        assertEquals("0:00 / 4:30", controls.positionText.text.toString())
        controls.trackButton.performClick()
        assertEquals(listOf("Auto", "360p", "720p"), (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter.let { a -> (0 until a.count).map { a.getItem(it).toString() } })
        ShadowDialog.getLatestDialog().dismiss()

        controls.playPauseButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10_500))  // the position is told every 500 ms
        assertEquals("0:10 / 4:30", controls.positionText.text.toString())
        // While playing, the button shows the pause text.
        assertEquals(activity.getString(R.string.pause), controls.playPauseButton.text.toString())
        controls.speedButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 5, 5)
        controls.player!!.seekTo(135_001)  // at 2x from an odd millisecond, the end falls within a millisecond
        // At 2x, 68 s of looper time covers 136 s of video, more than the 134.999 s left after
        // 135.001 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(68))
        // Reaching the end unlocks unit 1 and makes it current.
        waitUntil { activity.locks()[1] == false && activity.currentUnit?._id == intro[1]._id }
    }

    /**
     * Every text in the dialog's window view tree.
     */
    private fun texts(dialog: AlertDialog) = dialog.window!!.decorView.texts()
}
