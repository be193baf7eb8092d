// Stand-in for Firebase components' deferred-provider interface (Firebase is not served here): the members called only.
package provider;

/** A provider that may become available later; handlers are told once it is. */
public interface Deferred<T> {

    void subscribe(Handler<T> handler);

    interface Handler<T> {
        void handle(Provider<T> provider);
    }
}
