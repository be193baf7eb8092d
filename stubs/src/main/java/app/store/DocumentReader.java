// Stand-in for Firestore's local serializer (Firestore is not served here), under the name the Firestore copies in app.analytics use.
package app.store;

import app.model.DocumentEntry;

/** Decodes a stored document. */
public interface DocumentReader {

    DocumentEntry decode(byte[] bytes);
}
