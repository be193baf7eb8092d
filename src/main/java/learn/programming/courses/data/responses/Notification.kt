package learn.programming.courses.data.responses

import com.google.firebase.firestore.DocumentSnapshot

/**
 * A notification of the Firestore feed, also kept in the `notifications` table; `topic` holds the
 * course ids it was sent to.
 */
data class Notification(
    val id: String,
    val time: Long?,
    val title: String?,
    val redirect: String?,
    val type: String?,
    val topic: List<String>?
) {
    companion object {
        /** A document without a title gives null, so callers can drop it. */
        fun DocumentSnapshot.toNotification(): Notification? {
            val title = getString("title") ?: return null
            // Firestore may hold topic as an array or as a single string; both become a list, and
            // any other value becomes null.
            val topic = get("topic")
            return Notification(
                id, getLong("time"), title, getString("redirect"), getString("type"),
                (topic as? List<*>)?.map { it.toString() } ?: (topic as? String)?.let { listOf(it) }
            )
        }
    }
}
