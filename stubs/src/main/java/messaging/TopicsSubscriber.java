// Stand-in for Firebase Messaging's topics subscriber (package-private in the served library): the members the copies call.
package messaging;

/** Keeps the app's topic subscriptions in step with the server. */
public interface TopicsSubscriber {
    /** Starts a topics sync if operations are pending. */
    void startTopicsSyncIfNecessary();
}
