/*
 * Receives Firebase Cloud Messaging callbacks, logging each new registration token and each
 * incoming message's data. When a message carries a notification payload, its title and body go to
 * showNotification, which posts a system notification whose tap opens the notification list inside
 * HomeActivity. On Android 8 and later the channel is created before posting, and a fixed id makes
 * each new notification replace the previous one.
 */
package learn.programming.courses.ui.home.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.navigation.NavDeepLinkBuilder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import learn.programming.courses.R
import learn.programming.courses.ui.home.HomeActivity

class AppFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        Log.i("fcmToken", token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.i("received: ", remoteMessage.data.toString())

        // Data-only messages are logged but show nothing; a missing title or body becomes an empty
        // string.
        if (remoteMessage.notification != null) {
            val messageBody = remoteMessage.notification?.body ?: ""
            val messageTitle = remoteMessage.notification?.title ?: ""
            showNotification(messageBody,messageTitle)
        }
    }

    private fun showNotification(messageBody: String?, messageTitle: String?) {

        // The pending intent below always uses request code 0 with FLAG_UPDATE_CURRENT, so
        // successive notifications share one PendingIntent that is updated in place.
        val context = applicationContext
        // Tapping the notification opens notificationListFragment within the nav_home graph of
        // HomeActivity; Android 12 and later want the pending intent's mutability stated.
        val pendingIntent = NavDeepLinkBuilder(context)
            .setComponentName(HomeActivity::class.java)
            .setGraph(R.navigation.nav_home)
            .setDestination(R.id.notificationListFragment)
            .createTaskStackBuilder()
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // The same channel id serves the builder and the channel created below, which links the
        // two; before Android 8 the id is ignored.
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        with(notificationBuilder){
            setSmallIcon(R.mipmap.ic_launcher_round)
            setContentTitle(messageTitle)
            setContentText(messageBody)
            // Tapping the notification dismisses it.
            setAutoCancel(true)
            setSound(defaultSoundUri)
            setContentIntent(pendingIntent)
        }

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                getString(R.string.notifications),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Creating a channel that already exists does not add a second one, so running this
            // for every message is fine.
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

}
