// Stand-in for Firestore's document key (Firestore is not served here), under the name the cast copies use.
package model;

/** A document's key: its path. */
public final class ReferenceKey {
    public final String path;

    public ReferenceKey(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ReferenceKey && ((ReferenceKey) other).path.equals(path);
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
