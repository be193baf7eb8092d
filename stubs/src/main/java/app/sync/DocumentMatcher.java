// Stand-in for Firestore's query matching (Firestore is not served here), under the name the Firestore copies in app.analytics use.
package app.sync;

import app.model.DocumentEntry;

/** Whether a document is in a query's results. */
public interface DocumentMatcher {

    boolean matches(DocumentEntry document);
}
