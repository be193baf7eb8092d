// Stand-in for Firebase Analytics' bundled-event callback (Firebase Analytics is not served here), under the name the analytics copies use.
package app.measurement;

/** Receives a bundled event, or null when bundling failed. */
public interface BytesCallback {

    void onBytes(byte[] bytes);
}
