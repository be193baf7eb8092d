// Stand-in for the Cast SDK's media request exception (an obfuscated internal class): a request that cannot be sent.
package internal;

public final class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
