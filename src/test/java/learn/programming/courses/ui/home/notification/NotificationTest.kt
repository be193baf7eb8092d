/*
 * Drives push-message handling and the in-app notification list of HomeActivity under Robolectric,
 * with the stub API server for sign-in and the Firestore "notification" collection as the source
 * of listed items. Each test starts from resetApp and a running server, and cleanUp deletes the
 * four fixed documents and the history document so a later test sees no leftovers. hand delivers a
 * push and returns only once the service has stopped itself, posted reads what the
 * NotificationManager shadow holds, and current finds the fragment the home NavHost shows. The
 * badge test writes documents, then polls the badge, the adapter, the local database and the
 * history document with waitUntil.
 */
package learn.programming.courses.ui.home.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.R
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.resetApp
import learn.programming.courses.signIn
import learn.programming.courses.ui.home.HomeActivity
import learn.programming.courses.ui.home.course.CourseFragment
import learn.programming.courses.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.server.ApiServer

/** Push messages handed to the app's service, and the notification list opened from the bell. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {

    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own server
     * object.
     */
    private val server = ApiServer(0)
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val notifications = Firebase.firestore.collection("notification")
    /**
     * The history document whose lastWatch field the badge test waits for once the list is opened;
     * cleanUp deletes it.
     */
    private val history = Firebase.firestore.collection("userNotificationHistory").document("650000000000000000000001")

    @Before
    fun startServer() {
        resetApp()
        server.start()
        // Set after start and before any screen is built, so every API client the app creates goes
        // to this test's server.
        RemoteDataSource.BASE_URL = server.baseUrl()
    }

    @After
    fun cleanUp() {
        server.stop()
        // Only the ids the tests write are deleted, so documents created under other ids would
        // stay in the collection.
        listOf("n1", "n2", "n3", "n4").forEach { notifications.document(it).delete() }
        history.delete()
    }

    /** A high-priority push as Play services broadcasts it: the library's receiver starts the app's service, which handles it and stops. */
    private fun hand(vararg message: Pair<String, String>) {
        // The intent is limited to the app's own package, and its extras are the message's
        // key-value pairs.
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtras(bundleOf(*message)))
        var start: Intent? = null
        // The receiver starts the service on its own schedule, so the started intent is polled for
        // and kept for the next step.
        waitUntil { shadowOf(app).nextStartedService?.also { start = it } != null }
        // The service is built with the captured intent and taken through onCreate and
        // onStartCommand with start id 1.
        val service = Robolectric.buildService(AppFirebaseMessagingService::class.java, start).create().startCommand(0, 1).get()
        // Waiting for stopSelf means any notification the message produces is posted before the
        // test reads it.
        waitUntil { shadowOf(service).isStoppedBySelf }
    }

    private fun posted() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun HomeActivity.current(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.navHostFragmentHome) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun notification(id: String, title: String, topic: String, time: Long) =
        notifications.document(id).set(mapOf("title" to title, "topic" to topic, "time" to time, "type" to "unit"))

    @Test
    fun aMessageWithANotificationPartIsPostedAndItsTapOpensTheList() {
        // The gcm.notification keys make up the notification part of the message, and "course" is
        // a plain data field beside them.
        hand("gcm.notification.e" to "1", "gcm.notification.title" to "Module 2 is open", "gcm.notification.body" to "Start learning", "course" to "c1")

        // single fails the test if the message posted no notification or more than one.
        val shown = posted().single()
        assertEquals("Module 2 is open", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Start learning", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(app.getString(R.string.default_notification_channel_id), shown.channelId)
        // The last intent saved in the PendingIntent's shadow is the one a tap on the notification
        // would send.
        val tap = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals(HomeActivity::class.java.name, tap.component!!.className)
        // Starting HomeActivity from that intent must land on the list rather than the course
        // screen.
        val activity = Robolectric.buildActivity(HomeActivity::class.java, tap).setup().get()
        assertTrue(activity.current() is NotificationListFragment)
    }

    @Test
    fun aMessageWithoutANotificationPartIsOnlyLogged() {
        // Only a data field is sent, with no gcm.notification keys.
        hand("course" to "c1")

        assertTrue(posted().isEmpty())
        // The data map's toString, {course=c1}, is what the service logs under the tag "received:
        // ".
        assertEquals("{course=c1}", ShadowLog.getLogsForTag("received: ").last().msg)
    }

    @Test
    fun theBadgeCountsTheUnseenNotificationsAndTheBellListsTheLatestKeepsThemAndClearsTheBadge() {
        val now = System.currentTimeMillis()
        // n1 and n2 share a topic and n3 has another; the badge then settles at 2, so n3 is not
        // counted.
        notification("n1", "Welcome", "651000000000000000000001", now - 3_000)
        notification("n2", "Module 2 is open", "651000000000000000000001", now - 2_000)
        notification("n3", "Another course", "651000000000000000000099", now - 1_000)
        signIn("student@example.com")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val badge = { activity.current()!!.requireView().findViewById<TextView>(R.id.notificationBadgeCount)!!.text.toString() }
        waitUntil { badge() == "2" }
        // the badge counts the unseen notifications: one more arrives, then it is removed
        notification("n4", "Module 3 is open", "651000000000000000000001", now - 500)
        waitUntil { badge() == "3" }
        notifications.document("n4").delete()
        waitUntil { badge() == "2" }

        activity.current()!!.requireView().findViewById<View>(R.id.imageViewNotification)!!.performClick()
        waitUntil { activity.current() is NotificationListFragment }
        val list = activity.current()!!.requireView().findViewById<RecyclerView>(R.id.recyclerViewNotifications)!!
        val adapter = list.adapter as NotificationAdapter
        waitUntil { adapter.itemCount > 0 }
        // Newest first: n2 is 2 s old and n1 is 3 s old, n3 is left out by its topic, and n4 was
        // deleted before the list opened.
        assertEquals(listOf("Module 2 is open", "Welcome"), adapter.currentList.map { it.title })
        // The listed notifications are also stored in Room, read here off the main thread in the
        // same order.
        val stored = runBlocking(Dispatchers.IO) { app.getDatabase().notificationDao().getNotifications().load(0, 20) }
        assertEquals(listOf("n2", "n1"), stored.map { it.id })
        // Opening the list writes lastWatch to the user's history document.
        waitUntil { history.get().result.getLong("lastWatch") != null }

        activity.onBackPressed()
        // Once the list has been seen, the badge drops to 0 after returning to the course screen.
        waitUntil { activity.current() is CourseFragment && badge() == "0" }
        // Stamped just after the current time, n4 is counted again as a single unseen
        // notification.
        notification("n4", "Module 3 is open", "651000000000000000000001", System.currentTimeMillis() + 1)
        waitUntil { badge() == "1" }
    }
}
