// Stand-in for Firestore's call credentials (Firestore is not served here): the members the copies call.
package oa;

import io.grpc.Metadata;

public final class h_2 {
    /** The header that carries the user's token. */
    public static final Metadata.Key<String> b = Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER);
}
