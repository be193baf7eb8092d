// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real library: one
// in-memory store per process, no server, no persistence; writes and reads complete at once.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.util.Collections
import java.util.Date
import java.util.Random

/** The process-wide store, the same as [FirebaseFirestore.getInstance]. */
val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()

/** The in-memory database: collections (by path) of documents (by id), plus the live query listeners. */
class FirebaseFirestore private constructor() {
    private val lock = Any()
    private val collections = HashMap<String, LinkedHashMap<String, Map<String, Any?>>>()
    private val listeners = ArrayList<Registration>()

    /** [collectionPath] is "name" or "name/docId/name..." (an odd number of segments). */
    fun collection(collectionPath: String): CollectionReference {
        val segments = collectionPath.trim('/').split('/')
        require(segments.size % 2 == 1 && segments.none { it.isEmpty() }) {
            "Invalid collection reference. Collection references must have an odd number of segments, but $collectionPath has ${segments.size}"
        }
        return CollectionReference(this, segments.joinToString("/"))
    }

    internal fun read(collectionPath: String, id: String): Map<String, Any?>? =
        synchronized(lock) { collections[collectionPath]?.get(id) }

    internal fun run(query: Query): List<QueryDocumentSnapshot> = synchronized(lock) {
        query.results(collections[query.collectionPath].orEmpty().map { (id, data) -> QueryDocumentSnapshot(id, data) })
    }

    /** Stores [data] (null deletes) and tells every listener on that collection whose result changed. */
    internal fun write(collectionPath: String, id: String, data: Map<String, Any?>?) = synchronized(lock) {
        val docs = collections.getOrPut(collectionPath) { LinkedHashMap() }
        if (data == null) docs.remove(id) else docs[id] = data
        listeners.filter { it.query.collectionPath == collectionPath }.forEach { it.update(run(it.query)) }
    }

    // metadataChanges is ignored here; in Firestore, INCLUDE also reports metadata-only changes.
    internal fun listen(query: Query, listener: EventListener<QuerySnapshot>): ListenerRegistration = synchronized(lock) {
        Registration(query, listener).also { listeners += it; it.update(run(query)) }
    }

    private inner class Registration(val query: Query, val listener: EventListener<QuerySnapshot>) : ListenerRegistration {
        @Volatile private var active = true
        private var last: List<QueryDocumentSnapshot>? = null // null until the initial snapshot

        /** Called under the lock; posts a snapshot of the changes since the last one, if any. */
        fun update(now: List<QueryDocumentSnapshot>) {
            val old = last.orEmpty().associateBy { it.id }
            val nowIds = now.mapTo(HashSet()) { it.id }
            val changes = last.orEmpty().filter { it.id !in nowIds }.map { DocumentChange(DocumentChange.Type.REMOVED, it) } +
                now.filter { it.id !in old }.map { DocumentChange(DocumentChange.Type.ADDED, it) } +
                now.filter { d -> old[d.id].let { it != null && it.data != d.data } }
                    .map { DocumentChange(DocumentChange.Type.MODIFIED, it) }
            if (last != null && changes.isEmpty()) return
            last = now
            val snapshot = QuerySnapshot(now, changes)
            Handler(Looper.getMainLooper()).post { if (active) listener.onEvent(snapshot, null) }
        }

        override fun remove() {
            active = false
            synchronized(lock) { listeners.remove(this) }
        }
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

/** An immutable query on one collection: filters, then order (nulls last, then document id), then limit. */
open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<(DocumentSnapshot) -> Boolean> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val max: Long = Long.MAX_VALUE,
) {
    enum class Direction { ASCENDING, DESCENDING }

    private fun copy(
        filters: List<(DocumentSnapshot) -> Boolean> = this.filters,
        orders: List<Pair<String, Direction>> = this.orders,
        max: Long = this.max,
    ) = Query(firestore, collectionPath, filters, orders, max)

    /** Documents whose [field] equals one of [values] (numbers compare by value, so 1 matches 1L). */
    fun whereIn(field: String, values: List<Any?>): Query {
        require(values.isNotEmpty() && values.size <= 30) {
            "Invalid Query. A non-empty array of at most 30 elements is required for 'in' filters."
        }
        val wanted = values.map(::normalize)
        return copy(filters = filters + { d -> d.get(field).let { v -> v != null && wanted.any { sameValue(v, it) } } })
    }

    /** Documents whose [field] is of the same kind as [value] (number, string, ...) and greater. */
    fun whereGreaterThan(field: String, value: Any): Query {
        val bound = normalize(value)
        return copy(filters = filters + { d ->
            d.get(field).let { v -> v != null && rank(v) == rank(bound) && compareValues(v, bound) > 0 }
        })
    }

    @JvmOverloads
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query = copy(orders = orders + (field to direction))

    fun limit(limit: Long): Query {
        require(limit > 0) { "Invalid Query. Query limit ($limit) is invalid. Limit must be positive." }
        return copy(max = limit)
    }

    fun get(): Task<QuerySnapshot> = firestore.run(this)
        .let { Tasks.forResult(QuerySnapshot(it, it.map { d -> DocumentChange(DocumentChange.Type.ADDED, d) })) }

    /** First an all-ADDED snapshot, then one per write that changes the result; on the main looper. */
    @JvmOverloads
    fun addSnapshotListener(
        metadataChanges: MetadataChanges = MetadataChanges.EXCLUDE,
        listener: EventListener<QuerySnapshot>,
    ): ListenerRegistration = firestore.listen(this, listener)

    internal fun results(docs: List<QueryDocumentSnapshot>): List<QueryDocumentSnapshot> {
        val idOrder = if (orders.lastOrNull()?.second == Direction.DESCENDING) -1 else 1
        val comparator = Comparator<DocumentSnapshot> { a, b ->
            for ((field, direction) in orders) {
                val x = a.get(field)
                val y = b.get(field)
                val c = when {
                    // Firestore drops documents lacking an ordered field and puts stored nulls
                    // first when ascending; here both sort last.
                    x == null || y == null -> (x == null).compareTo(y == null) // nulls last either way
                    direction == Direction.DESCENDING -> compareValues(y, x)
                    else -> compareValues(x, y)
                }
                if (c != 0) return@Comparator c
            }
            idOrder * a.id.compareTo(b.id)
        }
        return docs.filter { d -> filters.all { it(d) } }.sortedWith(comparator).take(minOf(max, Int.MAX_VALUE.toLong()).toInt())
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    val id: String get() = collectionPath.substringAfterLast('/')
    val path: String get() = collectionPath

    /** A reference to a new document with a generated 20-character id. */
    fun document(): DocumentReference = document((1..20).map { ID_CHARS[random.nextInt(ID_CHARS.length)] }.joinToString(""))

    fun document(documentId: String): DocumentReference {
        // Any '/' is rejected, where Firestore takes a slash-separated path to a document in a
        // subcollection.
        require(documentId.isNotEmpty() && '/' !in documentId) { "Invalid document id: '$documentId'" }
        return DocumentReference(firestore, collectionPath, documentId)
    }

    /** Stores [data] as a new document with a generated id. */
    fun add(data: Map<String, Any?>): Task<DocumentReference> = document().let { ref -> ref.set(data); Tasks.forResult(ref) }

    private companion object {
        const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val random = Random()
    }
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    val id: String,
) {
    val path: String get() = "$collectionPath/$id"

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(id, firestore.read(collectionPath, id)))

    /** Overwrites the whole document with [data]. Ints become Longs and Floats Doubles, as in Firestore. */
    fun set(data: Map<String, Any?>): Task<Void?> {
        // Dates stay Date objects here, where Firestore reads them back as Timestamp.
        firestore.write(collectionPath, id, Collections.unmodifiableMap(data.entries.associate { (k, v) -> k to normalize(v) }))
        return Tasks.forResult(null)
    }

    fun delete(): Task<Void?> {
        firestore.write(collectionPath, id, null)
        return Tasks.forResult(null)
    }
}

/** Stored values: whole numbers as Long, fractions as Double, arrays as Lists, nested maps copied. */
private fun normalize(v: Any?): Any? = when (v) {
    is Int, is Short, is Byte -> (v as Number).toLong()
    is Float -> v.toDouble()
    is Map<*, *> -> v.entries.associate { (k, x) -> k.toString() to normalize(x) }
    is Collection<*> -> v.map(::normalize)
    is Array<*> -> v.map(::normalize)
    else -> v
}

/** Firestore's order between kinds of value: null, booleans, numbers, dates, strings, arrays, maps. */
private fun rank(v: Any?): Int = when (v) {
    // Timestamps, blobs, references and geopoints rank 7 here, after maps; Firestore puts
    // timestamps with dates and the other three between strings and arrays.
    null -> 0
    is Boolean -> 1
    is Number -> 2
    is Date -> 3
    is String -> 4
    is List<*> -> 5
    is Map<*, *> -> 6
    else -> 7
}

private fun sameValue(a: Any?, b: Any?): Boolean =
    if (a is Number && b is Number) compareValues(a, b) == 0 else a == b

private fun compareValues(a: Any?, b: Any?): Int {
    val byRank = rank(a).compareTo(rank(b))
    if (byRank != 0) return byRank
    return when {
        a is Long && b is Long -> a.compareTo(b)
        // NaN sorts above every number here; Firestore puts it below.
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        a is List<*> && b is List<*> -> a.zip(b).map { (x, y) -> compareValues(x, y) }.firstOrNull { it != 0 } ?: a.size.compareTo(b.size)
        a is Comparable<*> && b != null && a.javaClass == b.javaClass -> @Suppress("UNCHECKED_CAST") (a as Comparable<Any>).compareTo(b)
        else -> 0
    }
}
