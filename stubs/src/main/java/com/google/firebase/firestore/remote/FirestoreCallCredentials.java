// Stand-in for Firestore's call credentials (Firestore is not served here): the members the copies call.
package com.google.firebase.firestore.remote;

import io.grpc.Metadata;

public final class FirestoreCallCredentials {
    /** The header that carries the user's token. */
    public static final Metadata.Key<String> AUTHORIZATION_HEADER = Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER);
}
