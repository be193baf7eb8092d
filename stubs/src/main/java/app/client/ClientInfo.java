// Stand-in for Firestore's signed-in user (Firestore is not served here), under the name the Firestore copies in app.analytics use.
package app.client;

/** The user a Firestore client works for. */
public final class ClientInfo {
}
