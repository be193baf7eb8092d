// Stand-in for the Cast SDK's media request callback (an obfuscated internal class): what a request tracker tells.
package internal;

import org.json.JSONObject;

/** Told once of the end of a request: its id, its status code and the receiver's reply (null if none came). */
public interface RequestCallback {

    void onRequestComplete(long requestId, int statusCode, JSONObject reply);
}
