// Stand-in for Firestore's remote document cache (Firestore is not served here): the members the copies call.
package ka;

/** The documents Firestore keeps in its local database. */
public interface m0_2 {
    /** Decodes a document as stored. */
    Object f(byte[] bytes);
}
