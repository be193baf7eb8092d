// Stand-in for Firestore's query (Firestore is not served here), under the name the Firestore copies in app.analytics use.
package app.sync;

/** A query that can be listened to. */
public final class QuerySpec {
}
