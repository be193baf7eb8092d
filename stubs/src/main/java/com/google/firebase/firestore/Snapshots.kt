// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real library: the
// snapshot and listener types of the in-memory store in Firestore.kt.
package com.google.firebase.firestore

enum class MetadataChanges { INCLUDE, EXCLUDE }

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    /** Stops delivery; no snapshot reaches the listener after this returns on the main thread. */
    fun remove()
}

class FirebaseFirestoreException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** One document as read: [data] is null when it does not exist. Field names may be dotted paths ("a.b"). */
open class DocumentSnapshot internal constructor(val id: String, private val fields: Map<String, Any?>?) {
    open val data: Map<String, Any?>? get() = fields

    fun exists(): Boolean = fields != null

    /**
     * An empty segment such as "a..b" gives null in this stub, where Firestore rejects the path
     * with IllegalArgumentException.
     */
    fun get(field: String): Any? = field.split('.').fold(fields as Any?) { value, key -> (value as? Map<*, *>)?.get(key) }

    fun getString(field: String): String? = typed(field)

    fun getLong(field: String): Long? = typed<Number>(field)?.toLong()

    private inline fun <reified T> typed(field: String): T? = when (val v = get(field)) {
        null -> null
        is T -> v
        else -> throw RuntimeException("Field '$field' is not a ${T::class.java.name}")
    }

    override fun toString(): String = "DocumentSnapshot{id=$id, data=$fields}"
}

/** A document in a query result, so it always exists. */
class QueryDocumentSnapshot internal constructor(id: String, fields: Map<String, Any?>) : DocumentSnapshot(id, fields) {
    override val data: Map<String, Any?> get() = super.data!!
}

class DocumentChange internal constructor(val type: Type, val document: QueryDocumentSnapshot) {
    enum class Type { ADDED, MODIFIED, REMOVED }

    override fun toString(): String = "DocumentChange{$type, ${document.id}}"
}

/** A query's matching documents, in order, and the changes since the listener's previous snapshot. */
class QuerySnapshot internal constructor(
    val documents: List<QueryDocumentSnapshot>,
    val documentChanges: List<DocumentChange>,
) : Iterable<QueryDocumentSnapshot> {
    override fun iterator(): Iterator<QueryDocumentSnapshot> = documents.iterator()

    fun size(): Int = documents.size

    val isEmpty: Boolean get() = documents.isEmpty()
}
