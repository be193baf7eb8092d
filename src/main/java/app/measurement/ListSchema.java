/*
 * Base class for merging and clearing list fields by field offset, with one shared implementation
 * for non-list fields and one for lists.
 */
package app.measurement;

public abstract class ListSchema {

    public static final ListSchema nonListSchema = new NonListFieldMerger();
    public static final ListSchema listSchema = new FullListFieldMerger();

    public abstract <L> void mergeList(Object message, Object other, long offset);

    public abstract void clearList(Object message, long offset);
}
