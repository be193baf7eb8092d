// Stand-in for Firestore's query purpose (Firestore is not served here), under the name the Firestore copies in app.analytics use.
package app.store;

public enum TargetUse {
    LISTEN
}
