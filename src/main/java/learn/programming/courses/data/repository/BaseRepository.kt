/*
 * Provides Firestore notification reads and Retrofit call wrapping for repositories that extend
 * this class. getNotifications reads the user's lastWatch time once, then keeps a live Firestore
 * listener on newer notifications until the collector stops. setNotificationLastWatch writes the
 * current time as that lastWatch, so a later getNotifications starts from it. safeApiCall turns a
 * call's result or its thrown error into a Resource, and logout goes through it.
 */
package learn.programming.courses.data.repository

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.firestore
import retrofit2.HttpException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.responses.Notification
import learn.programming.courses.data.responses.Notification.Companion.toNotification
import okhttp3.ResponseBody

abstract class BaseRepository {

    suspend fun getNotifications(topics: List<String>, _id: String?): Flow<List<Notification>?> = callbackFlow<List<Notification>?> {
        // Only notifications newer than the user's last watch time are listened to.
        val lastWatch: Long = _id?.let { id ->
            try {
                // If this fetch throws, or _id is null, lastWatch falls back to 0, so every
                // notification for the topics counts as newer.
                Firebase.firestore.collection("userNotificationHistory")
                    .document(id)
                    .get()
                    .await()
            } catch (e: Exception) {
                null
            }
        }?.getLong("lastWatch") ?: 0L
        
        val query = Firebase.firestore.collection("notification")
            .orderBy("time", Query.Direction.DESCENDING)
            .whereIn("topic", topics)
        
        val TAG = "BaseRepo"
        // lastWatch is read once, when the flow starts, so a later setNotificationLastWatch does
        // not narrow this listener.
        val subscription = query
            .whereGreaterThan("time", lastWatch)
            .addSnapshotListener(MetadataChanges.EXCLUDE) { value, error ->

                if (error != null) {
                    Log.w(TAG, "listen:error", error)
                    // The listener returns without emitting or closing the channel, so the flow
                    // stays open.
                    return@addSnapshotListener
                }
                
                // Each snapshot emits every notification it holds, the unseen ones, so an arrival
                // or a removal changes the count; a null snapshot emits null.
                offer(
                    value
                        ?.documents
                        ?.map { doc ->
                            Log.i("Notification", doc.data.toString())
                            // Documents that toNotification cannot map become null and are dropped
                            // by filterNotNull.
                            doc.toNotification()
                        }
                        ?.filterNotNull()
                )
            }
        // This suspends until the collector cancels, then removes the listener so Firestore stops
        // sending snapshots.
        awaitClose { subscription.remove() }
    }

    /**
     * Makes a single read of the ten newest notifications for the topics. Any exception becomes a
     * Failure with code 404 and no body.
     */
    suspend fun <T: Any?> getOnlyNotification(topics: List<String>): Resource<T> = withContext(Dispatchers.IO) {
        try { Firebase.firestore
            .collection("notification")
            .orderBy("time", Query.Direction.DESCENDING)
            .whereIn("topic", topics)
            .limit(10)
            .get()
            .await()
            .map { it.toNotification() }
            .filterNotNull()
            .let {
                Resource.Success(it as T)
            }
        } catch (e: Exception) {
            Log.w("BaseRepo", "notification", e)
            Resource.Failure(false, 404, null)
        }
    }
    

    suspend fun <T : Any?> safeApiCall(
        apiCall: suspend () -> T
    ): Resource<T> = withContext(Dispatchers.IO) {
        try {
            Resource.Success(apiCall.invoke())
        } catch (throwable: Throwable) {
            Log.e("Api Error", throwable.message, throwable)
            // An HttpException keeps its status code and error body, with the flag false. Any
            // other throwable gives the flag true and no code.
            when (throwable) {
                is HttpException -> {
                    Resource.Failure(
                        false,
                        throwable.code(),
                        throwable.response()?.errorBody()
                    )
                }
                else -> {
                    Resource.Failure(true, null, null)
                }
            }
        }
    }

    suspend fun setNotificationLastWatch(userId: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // set overwrites the whole document, storing the current epoch milliseconds as
            // lastWatch for the next getNotifications.
            mapOf(
                "userId" to userId,
                "lastWatch" to System.currentTimeMillis()
            ).run {
                Firebase.firestore.collection("userNotificationHistory")
                    .document(userId)
                    .set(this)
                    .await()
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A failed logout comes back as a Failure from safeApiCall rather than as a thrown exception.
     */
    suspend fun logout(api: UserApi): Resource<ResponseBody> = safeApiCall { api.logout() }
}
