// Stand-in for Firestore's view snapshot (Firestore is not served here): the copies only hand it on.
package ja;

/** A query's documents at one moment. */
public final class g0_2 {
}
