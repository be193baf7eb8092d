/*
 * Robolectric tests that take the first unit's video through offline download, playback and
 * deletion on PlayerActivity and Settings, all against the stub server. start() resets the app,
 * points RemoteDataSource at the server, signs in and loads the units, then mounts storage and
 * turns the network on. The helpers are meant to run in order: launch, then queueHigh, which picks
 * High and waits for the requests and licence key, then completeDownloads, which writes the files
 * and marks the shadowed DownloadManager requests done. The tests then wait for the first row's
 * subtitle to show the state. OfflineVideoStore and VdoDownloadManager are singletons fetched
 * through app, shared by all helpers.
 */
package learn.programming.courses.ui.videoplayer

import android.app.DownloadManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.resetApp
import learn.programming.courses.signIn
import learn.programming.courses.texts
import learn.programming.courses.ui.home.HomeActivity
import learn.programming.courses.ui.home.settings.SettingsFragment
import org.junit.Assert.assertTrue as check
import app.download.VdoDownloadManager
import app.offline.OfflineVideoStore
import app.playback.load.VideoPlayer
import app.playback.load.WidevineDashPlayer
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import player.PlayerOptions
import stubs.server.ApiServer
import java.io.File
import java.net.ServerSocket
import java.net.URL
import java.time.Duration

/** Offline downloads of a module's videos through PlayerActivity and Settings, against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidevineDevice::class])
class DownloadTest {

    /** On a fixed port, so that a stopped server starts again at the same address. */
    private val server = ApiServer(ServerSocket(0).use { it.localPort })
    private val app by lazy { RuntimeEnvironment.getApplication() as App }
    /**
     * Filled in start() with the units of the first module of the first milestone; being lateinit,
     * any use before start() throws.
     */
    private lateinit var units: List<Unit>
    /**
     * Media id of the first unit's video, also the directory name under offline/; the double !!
     * throws if that unit has no content or link.
     */
    private val video get() = units[0].contentId!!.link!!
    private val store get() = OfflineVideoStore.getInstance(app)
    /**
     * Robolectric's shadow of DownloadManager, which exposes requestCount and each request so the
     * tests can finish downloads themselves.
     */
    private val system get() = shadowOf(app.getSystemService(DownloadManager::class.java))

    @Before
    fun start() {
        resetApp()
        server.start()
        // The URLs are set before the API client below is built, so every call reaches the stub
        // server.
        RemoteDataSource.BASE_URL = server.baseUrl()
        // Manifests and tracks are served from video/ on the same server, which lets
        // completeDownloads fetch the real manifest bytes.
        RemoteDataSource.VIDEO_BASE_URL = server.baseUrl() + "video/"
        val token = signIn("student@example.com")
        units = runBlocking { RemoteDataSource().buildApi(UserApi::class.java, token).getCourse("651000000000000000000001") }
            .data[0].milestone[0].module[0].unit
        // Offline files go under getExternalFilesDir, so external storage is marked mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        network(true)
    }

    @After
    fun stop() = server.stop()

    /** Runs the main looper and moves the clock on until the condition holds: the download service polls every second. */
    private fun waitUntil(condition: () -> Boolean) {
        // A wall-clock limit of 20 s; check fails with "timed out" once it has passed.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check("timed out", System.currentTimeMillis() < end)
            // Each pass moves the main looper's clock 250 ms, four passes per one-second poll, and
            // the sleep gives work on other threads real time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(20)
        }
    }

    private fun network(on: Boolean) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Turning off only clears the active network info and returns early; the capabilities set
        // by a previous call are left in place.
        if (!on) return shadowOf(connectivity).setActiveNetworkInfo(null)
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        // The default active network of the shadow gets Wi-Fi transport capabilities.
        shadowOf(connectivity).setNetworkCapabilities(connectivity!!.activeNetwork, wifi)
    }

    /**
     * all_open is true, so every unit is unlocked and the first row can be tapped; setup() runs
     * the activity up to resumed.
     */
    private fun launch() = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)
        .putParcelableArrayListExtra("extra_units", ArrayList(units))
        .putExtra("all_open", true)).setup().get()

    private fun PlayerActivity.row(position: Int): View {
        // Under Robolectric the list has no size, so it is measured and laid out at 1080×3000
        // before any holder exists; a position that is not laid out gives null and the !! fails.
        val list = binding.recyclerViewUnits.apply { measure(0, 0); layout(0, 0, 1080, 3000) }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun PlayerActivity.subtitle() = row(0).findViewById<TextView>(R.id.textViewSubTitle)!!.text.toString()

    private fun PlayerActivity.tapDownload() {
        row(0).findViewById<View>(R.id.imageViewDownload)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun optionsDialog(): AlertDialog {
        // The options dialog can appear only after later looper turns, so the wait polls until an
        // AlertDialog with an R.id.root container is showing.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<ViewGroup>(R.id.root) != null }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.options() = findViewById<ViewGroup>(R.id.root)!!.texts()

    /** Opens the options of the first video, chooses High and downloads it; the service takes it over. */
    private fun PlayerActivity.queueHigh() {
        tapDownload()
        val dialog = optionsDialog()
        (dialog.findViewById<ViewGroup>(R.id.root)!!.getChildAt(0)).performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Three requests means the manifest and the two tracks, and a stored key id means the
        // licence came back.
        waitUntil { system.requestCount == 3 && store.getKeyId(video) != null }
    }

    /** The system's downloads of the video: the manifest is fetched from the server, the tracks get their sizes. */
    private fun completeDownloads(fraction: Double = 1.0, onlyVideo: Boolean = false) {
        for (id in VdoDownloadManager.getInstance(app).getDownloadIds(store.getDlIdentifiers(video))) {
            val request = shadowOf(system.getRequest(id))
            val url = request.uri.toString()
            // With onlyVideo set, only the 2.mp4 track advances, so progress covers part of the
            // total.
            if (onlyVideo && !url.endsWith("2.mp4")) continue
            // The manifest's real bytes are fetched so the app can build its local manifest; each
            // track file gets 16 zero bytes.
            val bytes = if (url.endsWith(".mpd")) URL(url).readBytes() else ByteArray(16)
            File(request.destination.path!!).writeBytes(bytes)
            // a track's size is its bitrate over the video's 270 s
            request.bytesSoFar = if (url.endsWith(".mpd")) bytes.size.toLong()
                else ((if (url.endsWith("2.mp4")) 2_500_000 else 128_000) * 270 / 8 * fraction).toLong()
            // Any fraction below 1 leaves the request running, and only 1.0 marks it successful.
            request.status = if (fraction < 1.0) DownloadManager.STATUS_RUNNING else DownloadManager.STATUS_SUCCESSFUL
        }
    }

    /**
     * Runs the whole flow and returns once the row shows the video as saved: 4.5 min is the
     * video's 270 s.
     */
    private fun downloadHigh(): PlayerActivity = launch().apply {
        queueHigh()
        completeDownloads()
        waitUntil { subtitle() == "4.5min (Offline Saved)" }
    }

    @Test
    fun theDownloadButtonShowsTheQualitiesOfTheVideosManifest() {
        val player = launch()
        player.tapDownload()
        // High is (2,500,000 + 128,000) bps × 270 s / 8 = 88,695,000 bytes, shown as 88.7 MB.
        assertEquals(listOf("High (88.7 MB)", "Low (31.3 MB)"), optionsDialog().options())

        // With no network the tap shows the notice in the activity's own views rather than the
        // options dialog.
        network(false)
        player.tapDownload()
        assertTrue(player.window.decorView.texts().contains(app.getString(R.string.unit_download_notice)))
    }

    @Test
    fun downloadQueuesTheChosenTracksAndTheOfflineLicence() {
        val player = launch()
        player.queueHigh()
        // Queueing asks the server for exactly one licence, for this video.
        assertEquals(listOf(video), server.issuedLicences())
        val dir = File(app.getExternalFilesDir(null), "offline/$video")
        // The three requests save into offline/<video>: metadata.mpd and the two chosen tracks.
        assertEquals(setOf("metadata.mpd", "2.mp4", "3.mp4").map { File(dir, it) }.toSet(),
            VdoDownloadManager.getInstance(app).getDownloadIds(store.getDlIdentifiers(video))
                .map { File(shadowOf(system.getRequest(it)).destination.path!!) }.toSet())
        assertEquals(listOf(video), player.downloadList!!.map { it.mediaInfo.mediaId })

        // A second tap while the download is still queued gives a toast instead of the dialog.
        player.tapDownload()
        assertEquals("This video is downloading please wait", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun progressReachesTheRowAndAFinishedDownloadIsSaved() {
        val player = launch()
        player.queueHigh()
        // Only the video track reaches half: 42,187,500 of 88,695,000 bytes is about 47.6 %, which
        // the row shows as 47 %.
        completeDownloads(fraction = 0.5, onlyVideo = true)
        waitUntil { player.subtitle() == "47% downloaded" }

        completeDownloads()
        waitUntil { player.subtitle() == "4.5min (Offline Saved)" }
        // The saved manifest.mpd is a separate file from the downloaded metadata.mpd, and its
        // BaseURL entries name the local track files in order.
        val manifest = File(app.getExternalFilesDir(null), "offline/$video/manifest.mpd").readText()
        assertEquals(listOf("2.mp4", "3.mp4"), Regex("<BaseURL>(.*?)</BaseURL>").findAll(manifest).map { it.groupValues[1] }.toList())
    }

    @Test
    fun aDownloadedVideoLoadsFromTheDeviceWithNoNetwork() {
        downloadHigh()
        // The server is stopped and the network is off, so the new activity can only get its
        // configuration from the device.
        server.stop()
        network(false)
        val player = launch()
        waitUntil { player.playbackConfig != null }
        assertTrue(player.playbackConfig!!.offline)
        assertEquals(video, player.playbackConfig!!.mediaId)
    }

    @Test
    fun aDownloadedUnitPlaysWithNoNetworkAndItsEndMovesOn() {
        downloadHigh()
        server.stop()
        network(false)
        val player = launch()
        val controls = player.binding.playerControls
        waitUntil { controls.player?.playbackState == PlayerOptions.STATE_READY }
        // The DASH renderer needs DRM, which the class's Config supplies by shadowing MediaDrm
        // with WidevineDevice.
        assertTrue((controls.player as VideoPlayer).session!!.renderer is WidevineDashPlayer)
        assertEquals("0:00 / 4:30", controls.positionText.text.toString())
        controls.playPauseButton.performClick()
        // 10.5 s of looper time moves the position display to 0:10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10_500))
        assertEquals("0:10 / 4:30", controls.positionText.text.toString())

        // the network is back before the end, which unlocks the unit on the server
        server.start()
        network(true)
        // 10.5 s + 261 s = 271.5 s, which passes the 270 s end, so the activity moves to the next
        // unit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(261))
        waitUntil { player.currentUnit?._id == units[1]._id }
    }

    @Test
    fun deletingFromTheRowRemovesFilesRowsAndLicence() {
        val player = downloadHigh()
        // On a downloaded row the tap opens a delete confirmation, and its positive button removes
        // the download.
        player.tapDownload()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Deleting revokes the licence on the server and clears the stored identifiers before the
        // row returns to its plain duration.
        waitUntil { server.issuedLicences().isEmpty() && store.getDlIdentifiers(video) == null }
        waitUntil { player.subtitle() == "4.5min" }
        assertFalse(File(app.getExternalFilesDir(null), "offline/$video").exists())
        // No request is left in the DownloadManager after the delete.
        assertEquals(0, system.requestCount)
    }

    @Test
    fun settingsDeletesAllDownloads() {
        downloadHigh()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The page on screen is the nav host's primary navigation fragment.
        fun current(): Fragment? = (home.supportFragmentManager.findFragmentById(R.id.navHostFragmentHome) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment
        home.findViewById<BottomNavigationView>(R.id.bottomNav)!!.selectedItemId = R.id.settingsFragment
        waitUntil { current() is SettingsFragment }
        current()!!.requireView().findViewById<View>(R.id.cardDeleteDownload)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Delete is pressed once with the field empty and again after CONFIRM is typed; the wait
        // below only needs the dialog closed in the end.
        dialog.findViewById<View>(R.id.buttonDelete)!!.performClick()
        dialog.findViewById<EditText>(R.id.editTextConfirm)!!.setText("CONFIRM")
        dialog.findViewById<View>(R.id.buttonDelete)!!.performClick()
        waitUntil { !dialog.isShowing && server.issuedLicences().isEmpty() && store.getDlIdentifiers(video) == null }
        assertFalse(File(app.getExternalFilesDir(null), "offline/$video").exists())
    }
}
