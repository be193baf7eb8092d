// Stand-in for Firestore's document key (Firestore is not served here): the members the cast copies use.
package com.google.firebase.firestore.model;

/** A document's key: its path. */
public final class DocumentKey {
    public final String path;

    public DocumentKey(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentKey && ((DocumentKey) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
