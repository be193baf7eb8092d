package learn.programming.courses

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.download.VdoDownloadManager
import app.offline.DownloadService
import app.offline.OfflineVideoStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.network.AuthApi
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.responses.course.Unit as CourseUnit
import learn.programming.courses.ui.videoplayer.PlayerActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds; requests run on other threads meanwhile. */
fun waitUntil(condition: () -> Boolean) {
    // The limit is 10 s overall. assertTrue fails the test once it passes with the condition still
    // false.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        // The condition is checked before the first idle, so one already true returns without
        // running the looper.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Signs in through the app's own API and stores the token as the login screen does. */
fun signIn(email: String, password: String = "secret123"): String = runBlocking {
    val token = RemoteDataSource().buildApi(AuthApi::class.java).login(email, password, "test").token
    (RuntimeEnvironment.getApplication() as App).userPreferences.saveAuthToken(token)
    token
}

/** The course's units, module by module, as the module list has them. */
fun moduleUnits(token: String, course: String): List<List<CourseUnit>> =
    runBlocking { RemoteDataSource().buildApi(UserApi::class.java, token).getCourse(course) }.data[0].milestone.flatMap { m -> m.module.map { it.unit } }

/** Opens a module's units in the player, as the module list does, with these units completed; its videos from the same server. */
fun openPlayer(units: List<CourseUnit>, completed: List<CourseUnit>): PlayerActivity {
    // This must be set before the player starts so its videos come from this server.
    RemoteDataSource.VIDEO_BASE_URL = RemoteDataSource.BASE_URL + "video/"
    return Robolectric.buildActivity(PlayerActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
        .putParcelableArrayListExtra("extra_units", ArrayList(units)).putExtra("completed_units", completed.map { it._id }.toTypedArray())).setup().get()
}

/** The texts shown under a view, for finding what the screen says. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

private var downloadService: ServiceController<DownloadService>? = null

/**
 * The app keeps one DataStore and one database per process, as a device does, and the tests share
 * the process: each test starts from empty preferences and tables, and a fresh download manager,
 * download store and download service, which the host binds as a device would.
 */
fun resetApp() = runBlocking {
    val app = RuntimeEnvironment.getApplication() as App
    // The previous test's service is destroyed. On the first call there is none.
    downloadService?.destroy()
    VdoDownloadManager.instance = null
    OfflineVideoStore.instance = null
    downloadService = Robolectric.buildService(DownloadService::class.java).create().also {
        // Binding DownloadService now returns this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java),
            it.get().onBind(Intent(app, DownloadService::class.java)))
    }
    // The clears run inside runBlocking, so they finish before resetApp returns.
    app.userPreferences.clear()
    app.getDatabase().userDao().deleteAll()
    app.getDatabase().historyDao().deleteAll()
    app.getDatabase().notificationDao().deleteAll()
}
