package learn.programming.courses.ui.videoplayer

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.course.adapters.UnitAdapter
import app.download.VdoDownloadManager
import app.download.OfflineVideo
import app.player.OptionSelectorTask
import app.player.RemoveDownloadOnClick
import app.player.CountdownCancelOnDismissListener
import app.player.InjectableActivity
import app.player.PlayerViewModel
import app.player.ReleaseCountdownTimer
import app.player.coroutines.getNextUnitCoroutine
import app.player.coroutines.obtainOtpCoroutine
import app.player.coroutines.onCreateToolbarCoroutine
import app.player.coroutines.playUnlockedVideoCoroutine
import app.ui.base.RepositoryViewModelFactory
import app.ui.helpers.getFullTimeStamp
import app.ui.helpers.isReleaseExpired
import app.ui.helpers.snakbar
import app.offline.OfflineVideoStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.network.VideoCipherApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.ui.assignment.AssignmentActivity
import learn.programming.courses.ui.quiz.QuizActivity
import errors.ErrorDescription
import media.Track
import player.PlayerFragment
import player.PlayerOptions
import kotlin.jvm.internal.Ref
import javax.inject.Inject

/**
 * Plays a module's units; started by the module list with the extras `extra_units`, `release_date`,
 * `completed_units` and `all_open`. A unit is open when it is completed (on the server or in the
 * local history), when all modules are open, when it is the unit that the course goes on with (the
 * server's next unit of the course, asked when the player opens), or when the player has moved on to it.
 */
class PlayerActivity : InjectableActivity() {

    lateinit var binding: ActivityPlayerBinding
    private lateinit var unitAdapter: UnitAdapter
    lateinit var viewModel: PlayerViewModel
    /**
     * Set in onCreate with the stored token; post content is fetched with it directly, not through
     * the repository.
     */
    lateinit var userApi: UserApi
    lateinit var videoCipherApi: VideoCipherApi
    /** Filled by ActivityInjectionHook before onCreate's body reads it. */
    @Inject
    lateinit var userPreferences: UserPreferences

    /** The not-released countdown, cancelled when its dialog is dismissed. */
    @JvmField
    var countdownTimer: CountDownTimer? = null
    /**
     * The selected unit. onUnitFinished also sets it, so the unlock result moves on from the unit
     * just finished.
     */
    var currentUnit: Unit? = null
    /** What the player loads for the current video unit: its OTP and playbackInfo. */
    var playbackConfig: PlayerOptions.InitParams? = null
    /** A player set in place of the player region's own (PlayerFragment's VideoPlayer), or null. */
    var player: PlayerOptions? = null
    /**
     * Set by fetchOtp and startPlayback; refreshControls starts playback only while it is true.
     */
    private var playWhenLoaded = false
    val handlerThreadName = "PlayerActivity-offline"
    /** How long an offline OTP lets a download play, in seconds. */
    val rentalDuration = 15 * 24 * 3600
    @JvmField
    val bandwidth = 0L
    @JvmField
    var downloadManager: VdoDownloadManager? = null
    /** The downloads that are queued or running. */
    var downloadList: List<OfflineVideo>? = null
    /** The last state of each download, by video id. */
    private val downloads = mutableMapOf<String, OfflineVideo>()

    /**
     * The module's units as given in the intent; the adapter only ever gets copies made by
     * refreshLocks.
     */
    private var units: List<Unit> = emptyList()
    /**
     * From the intent. historyUnits comes from Room and movedTo from the server's next unit; a
     * unit in any of the three is open.
     */
    private var completedUnits: Set<String> = emptySet()
    private var historyUnits: Set<String> = emptySet()
    /**
     * Kept only for this activity's life; it is not saved across recreation.
     */
    private val movedTo = mutableSetOf<String>()
    private var allOpen = false
    /**
     * Null or empty means the module is released.
     */
    private var releaseDate: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only on a first start. After recreation the fragment manager restores PlayerFragment,
        // and replacing it would create a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.playerFragment, PlayerFragment()).commitNow()
        }
        // A missing extra gives no units, and then nothing is selected.
        units = intent.getParcelableArrayListExtra<Unit>(EXTRA_UNITS).orEmpty()
        completedUnits = intent.getStringArrayExtra(EXTRA_COMPLETED_UNITS)?.toSet().orEmpty()
        allOpen = intent.getBooleanExtra(EXTRA_ALL_OPEN, false)
        releaseDate = intent.getStringExtra(EXTRA_RELEASE_DATE)

        val app = application as App
        // Blocks the main thread until the first stored token value arrives; both APIs are built
        // with it.
        val token = runBlocking { userPreferences.authToken.first() }
        userApi = RemoteDataSource().buildApi(UserApi::class.java, token)
        // The video API uses its own base URL.
        videoCipherApi = RemoteDataSource().buildApi(VideoCipherApi::class.java, token, RemoteDataSource.VIDEO_BASE_URL)
        val repository = UserRepository(userApi, app.database.userDao(), app.database.historyDao())
        viewModel = ViewModelProvider(this, RepositoryViewModelFactory(repository))[PlayerViewModel::class.java]

        unitAdapter = UnitAdapter(null) { unit, download, delete -> onUnitClick(unit, download, delete) }
        binding.recyclerViewUnits.adapter = unitAdapter
        // The first submit happens before any history or download state is known; later events
        // submit again.
        refreshLocks()
        // The listener is added before the query, so no event is missed while the query runs.
        downloadManager = VdoDownloadManager.getInstance(this).also {
            it.addListener(downloadListener)
            // The first query fills in the downloads already known, keyed by media id.
            it.queryStatus(VdoDownloadManager.Query()) { videos -> videos.forEach { v -> downloads[v.mediaInfo.mediaId] = v }; onDownloadsChanged() }
        }

        lifecycleScope.launch {
            // Index 0 is the table as it was when the player opened: it only sets locks and never
            // moves on.
            viewModel.unitHistory.collectIndexed { i, rows ->
                val before = historyUnits
                historyUnits = rows.map { it.unitId }.toSet()
                refreshLocks()
                // A quiz's or an assignment's own screen records it: newly recorded, the player moves on from it.
                currentUnit?.takeIf { i > 0 && it.unitType != "video" && it.unitType != "post" && it._id !in before && it._id in historyUnits }
                    ?.let { viewModel.getNextUnitCoroutine(it._id) }
            }
        }
        // A recreated activity gets the last results again at once: those were handled already.
        val staleUnlock = viewModel.unlockLiveData.value
        val staleNext = viewModel.nextUnitLiveData.value
        viewModel.unlockLiveData.observe(this) { result ->
            if (result === staleUnlock) return@observe
            // On success the server is asked for the unit after the finished one, using that
            // unit's id.
            if (result is Resource.Success) currentUnit?.let { lifecycleScope.launch { viewModel.getNextUnitCoroutine(it._id) } }
            else if (result is Resource.Failure) showMessage(getString(R.string.unit_unlock_failed))
        }
        viewModel.nextUnitLiveData.observe(this) { result ->
            if (result === staleNext || result !is Resource.Success) return@observe
            // A next unit that is not in this module is ignored.
            val next = units.firstOrNull { it._id == result.value.data.nextUnitId } ?: return@observe
            movedTo += next._id
            refreshLocks()
            // The adapter's row with that id is opened; the unit already current is not opened
            // again.
            if (next._id != currentUnit?._id) openUnit(unitAdapter.currentList.first { it._id == next._id }, moved = true)
        }

        // While unreleased, nothing is selected and no next unit is asked for.
        if (!isReleased()) showNotReleasedDialog()
        else {
            // The first open unit is selected; only a video starts loading here, and other types
            // wait for a click.
            units.firstOrNull { !isLocked(it) }?.let {
                select(it)
                if (it.unitType == "video") launchPlayback { onCreateToolbarCoroutine() }
            }
            // The unit that the course goes on with, as the server names it, opens through the observer above.
            if (!allOpen) units.firstOrNull()?.let { lifecycleScope.launch { viewModel.getNextUnitCoroutine(it.courseId) } }
        }
    }

    override fun onDestroy() {
        // Removes the listener added in onCreate and stops the countdown, so neither outlives the
        // activity.
        downloadManager?.removeListener(downloadListener)
        countdownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * isNullOrEmpty short-circuits, so the !! is reached only with a non-empty date.
     */
    private fun isReleased() = releaseDate.isNullOrEmpty() || isReleaseExpired(releaseDate!!, System.currentTimeMillis())

    /**
     * A unit is open if any one of these holds; allOpen opens them all.
     */
    private fun isLocked(unit: Unit) =
        !(allOpen || unit._id in completedUnits || unit._id in historyUnits || unit._id in movedTo)

    /** Resubmits the units with their lock and download states; copies, so the adapter rebinds changed rows. */
    private fun refreshLocks() {
        unitAdapter.submitList(units.map { unit ->
            val download = downloads[unit.contentId?.link]
            unit.copy(isLocked = isLocked(unit)).apply {
                // A negative percent shows as 0.
                if (download != null) { downloadStatus = download.state; downloadProgress = maxOf(download.percent, 0) }
            }
        })
    }

    private fun onDownloadsChanged() {
        // Only downloads with states 2 to 4, inclusive, count.
        downloadList = downloads.values.filter { it.state in 2..4 }
        refreshLocks()
    }

    /** The download manager's events: each sets the row state of its video, a removal clears it. */
    private val downloadListener = object : VdoDownloadManager.DownloadListener {
        override fun onAdded(mediaId: String, offlineVideo: OfflineVideo) = onDownload(mediaId, offlineVideo)
        override fun onFailed(mediaId: String, offlineVideo: OfflineVideo) = onDownload(mediaId, offlineVideo)
        override fun onProgress(mediaId: String, offlineVideo: OfflineVideo) = onDownload(mediaId, offlineVideo)
        override fun onSucceeded(mediaId: String, offlineVideo: OfflineVideo) = onDownload(mediaId, offlineVideo)
        override fun onDeleted(mediaId: String) {
            downloads.remove(mediaId)
            onDownloadsChanged()
        }
        private fun onDownload(mediaId: String, video: OfflineVideo) {
            downloads[mediaId] = video
            onDownloadsChanged()
        }
    }

    private fun onUnitClick(unit: Unit, download: Boolean, delete: Boolean) {
        // Checks go in this order: release first, then the lock; the download and delete flags
        // apply only to open units.
        when {
            !isReleased() -> showNotReleasedDialog()
            unit.isLocked == true -> showMessage(getString(R.string.unit_locked))
            download -> launchPlayback { offlineOtpCoroutine(unit) }
            delete -> showDeleteDialog(unit)
            else -> openUnit(unit)
        }
    }

    /** Marks the unit as the selected row and shows its name in the toolbar. */
    private fun select(unit: Unit) {
        currentUnit = unit
        unitAdapter.selectedUnit = unit
        // Every row rebinds, so both the old and the new selected rows update.
        unitAdapter.notifyDataSetChanged()
        binding.toolbarPlayerActivity.title = unit.name
    }

    /** Opens a unit by its type: videos play here (at once when the player moved on to them), the rest open their screens. */
    fun openUnit(unit: Unit, moved: Boolean = false) {
        select(unit)
        // A unit of any other type is only selected.
        when (unit.unitType) {
            "video" -> launchPlayback { if (moved) playUnlockedVideoCoroutine() else obtainOtpCoroutine() }
            "quiz" -> startActivity(Intent(this, QuizActivity::class.java)
                .putExtra(QuizActivity.EXTRA_UNIT_ID, unit._id)
                .putExtra(QuizActivity.EXTRA_COURSE_ID, unit.courseId))
            "assignment", "teamAssignment" -> startActivity(Intent(this, AssignmentActivity::class.java)
                .putExtra(AssignmentActivity.EXTRA_UNIT_ID, unit._id)
                .putExtra(AssignmentActivity.EXTRA_COURSE_ID, unit.courseId)
                .putExtra(AssignmentActivity.EXTRA_TITLE, unit.name)
                .putExtra(AssignmentActivity.EXTRA_TEAM, unit.unitType == "teamAssignment"))
            "post" -> showPost(unit)
        }
    }

    /** A post unit shows its title and body; closing it finishes the unit. */
    private fun showPost(unit: Unit) = lifecycleScope.launch {
        // Any failure shows a message, and the unit is not finished.
        val post = try { userApi.getPostUnitContent(unit._id).data.data } catch (e: Exception) {
            showMessage(getString(R.string.unit_load_failed)); return@launch
        }
        AlertDialog.Builder(this@PlayerActivity)
            .setTitle(post.title)
            .setMessage(Html.fromHtml(post.body, Html.FROM_HTML_MODE_COMPACT))
            .setPositiveButton(R.string.close, null)
            .setOnDismissListener { onUnitFinished(unit) }
            .show()
    }

    /** The end of a unit: it is unlocked on the server and locally, then the next unit opens. */
    fun onUnitFinished(unit: Unit) {
        // Set so that the unlock observer moves on from this unit.
        currentUnit = unit
        // The result reaches the unlockLiveData observer in onCreate.
        viewModel.unlockUnit(unit._id, unit.courseId)
    }

    /** Runs while started: the player region's player exists from then on (its view is made at start). */
    private fun launchPlayback(block: suspend () -> kotlin.Unit) = lifecycleScope.launchWhenStarted {
        // Waits while stopped; failures are logged and shown, and never rethrown to the scope.
        try { block() } catch (e: Exception) {
            Log.w(TAG, "playback failed", e)
            showMessage(getString(R.string.unit_load_failed))
        }
    }

    /**
     * A downloaded video plays from its stored files; any other asks the video API for an OTP and
     * playbackInfo of the current video unit. playAtOnce starts it when loaded.
     */
    suspend fun fetchOtp(playAtOnce: Boolean = false): PlayerOptions.InitParams {
        // A unit without a content link asks with an empty id.
        val videoId = currentUnit?.contentId?.link.orEmpty()
        playWhenLoaded = playAtOnce
        // Read on the IO dispatcher; only stored items of status 5 are listed.
        val saved = withContext(Dispatchers.IO) { OfflineVideoStore.getInstance(this@PlayerActivity).getOfflineItems(null, intArrayOf(5)) }
        // A stored copy is used before the network, so a saved video plays without an OTP request.
        if (saved.any { it.mediaInfo.mediaId == videoId }) return PlayerOptions.InitParams.offline(videoId)
        // HTTP and network errors are thrown from here; launchPlayback catches them.
        val response = videoCipherApi.getOtp(videoId)
        return PlayerOptions.InitParams.online(response.otp, response.playbackInfo)
    }

    /** Loads the fetched config into the player and starts it. */
    fun startPlayback() {
        playWhenLoaded = true
        // With no config fetched yet nothing is loaded, but the controls still refresh.
        playbackConfig?.let { playerOf()?.setParameters(it) }
        refreshControls()
    }

    /**
     * A player assigned here takes precedence; null until PlayerFragment has its player.
     */
    fun playerOf(): PlayerOptions? =
        player ?: (supportFragmentManager.findFragmentById(R.id.playerFragment) as? PlayerFragment)?.player

    /** Points the control bar at the player and follows the end of playback. */
    fun refreshControls() {
        val current = playerOf()
        // Removed before it is added, so repeated calls leave a single listener.
        current?.removeListener(endListener)
        current?.addListener(endListener)
        // Never pauses: when the flag is false the player is left as it is.
        if (playWhenLoaded) current?.setPlayWhenReady(true)
        binding.playerControls.setPlayer(current)
        binding.playerControls.refresh()
    }

    /** Reaching the end of a video finishes its unit. */
    private val endListener = object : PlayerOptions.Listener {
        // The end unlocks the unit on the server, and that leads on to the next unit.
        override fun onEnded() { currentUnit?.let { onUnitFinished(it) } }
        override fun onLoaded(source: PlayerOptions.SourceConfig?) {}
        // A null error shows as "null".
        override fun onError(source: PlayerOptions.SourceConfig?, error: ErrorDescription?) { showMessage(error.toString()) }
        override fun onWarning(source: PlayerOptions.SourceConfig?, warning: ErrorDescription?) {}
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
        override fun onTracksChanged(available: Array<out Track>?, selected: Array<out Track>?) {}
        override fun onSpeedChanged(speed: Float) {}
        override fun onPositionChanged(positionMs: Long) {}
    }

    private fun showNotReleasedDialog() {
        // Padding is in pixels.
        val countdown = TextView(this).apply { setPadding(48, 32, 48, 0) }
        // Any earlier countdown is cancelled, so only one runs at a time.
        countdownTimer?.cancel()
        // The dialog opens only when the module is unreleased, which needs a non-empty date, so
        // the !! holds; remaining is in milliseconds.
        val remaining = releaseDate!!.getFullTimeStamp() - System.currentTimeMillis()
        countdownTimer = ReleaseCountdownTimer(Ref.LongRef(), countdown, remaining, 1000).start()
        AlertDialog.Builder(this)
            .setTitle(R.string.module_not_released)
            .setView(countdown)
            .setPositiveButton(R.string.close, null)
            .setOnDismissListener(CountdownCancelOnDismissListener(this))
            .show()
    }

    /** Shows the download options of a video, from its offline OTP and playbackInfo; runs off the main thread. */
    fun fetchDownloadOptions(otp: String, playbackInfo: String) = OptionSelectorTask(this, otp, playbackInfo).run()

    /** Asks before removing a unit's download. */
    private fun showDeleteDialog(unit: Unit) {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.download_delete_title)
            .setMessage(getString(R.string.download_delete_message, unit.name))
            .setPositiveButton(R.string.download_delete, null)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        // Set after show(), because getButton gives null before that. A listener set on the button
        // replaces the default one, so a click no longer dismisses the dialog by itself; the
        // dialog is passed in.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(RemoveDownloadOnClick(this, unit, dialog))
    }

    fun showMessage(message: String) = binding.root.snakbar(message)

    companion object {
        private const val TAG = "PlayerActivity"
        const val EXTRA_UNITS = "extra_units"
        const val EXTRA_RELEASE_DATE = "release_date"
        const val EXTRA_COMPLETED_UNITS = "completed_units"
        const val EXTRA_ALL_OPEN = "all_open"

        // @JvmStatic so that Java callers can use it as a static method; it exposes the private
        // adapter.
        @JvmStatic
        fun getUnitAdapter(activity: PlayerActivity): UnitAdapter = activity.unitAdapter
    }
}
