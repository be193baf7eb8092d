// Stand-in for Firestore's mutation (Firestore is not served here): the members the cast copies use.
package com.google.firebase.firestore.model.mutation;

import java.util.Map;

import com.google.firebase.firestore.model.DocumentKey;

/** A write of one document: its new data, or null to delete it. */
public final class Mutation {
    public final DocumentKey key;
    public final Map<String, Object> data;

    public Mutation(DocumentKey key, Map<String, Object> data) {
        this.key = key;
        this.data = data;
    }
}
