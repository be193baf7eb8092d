/*
 * Wraps a video metadata JSON document. Each getter reads its keys when it is called and throws
 * JSONException if a key is missing or has the wrong type.
 */
package playback.meta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoInfo {

    public final JSONObject json;

    public VideoInfo(String jsonString) throws JSONException {
        if (jsonString == null)
            throw new JSONException("null not allowed");
        json = new JSONObject(jsonString);
    }

    /** Video description text. */
    public String getDescription() throws JSONException {
        return this.json.getString("description");
    }

    /** Video duration in milliseconds. */
    public long getDurationMillis() throws JSONException {
        // The JSON holds whole seconds. Casting to long before multiplying keeps large values from
        // overflowing int, so 90 becomes 90000.
        return 1000 * (long)(this.json.getInt("duration"));
    }

    /** Video title. */
    public String getTitle() throws JSONException {
        return this.json.getString("title");
    }

    /** URL for MPD manifest file. */
    public String getManifestUrl(String type) throws JSONException {
        // Only "dash" yields a URL. Any other type returns null without touching the JSON.
        if ("dash".equals(type)) {
            JSONObject source = this.json.getJSONObject(type);
            return source.getString("manifest");
        }
        return null;
    }

    public String getLicenseServerUrl() throws JSONException {
        JSONObject source = this.json.getJSONObject("dash");
        JSONObject license = source.getJSONObject("licenseServers");
        // The license URL is looked up under dash.licenseServers, keyed by the Widevine key system
        // id.
        return license.getString("com.widevine.alpha");
    }

    public String[] getTechs() throws JSONException {
        // Every element must be readable as a string, or getString throws partway through the
        // loop.
        JSONArray array = this.json.getJSONArray("tech");
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.getString(i);
        }
        return result;
    }

    public static class StringPair {
        public final String first;
        public final String second;

        public StringPair(String first, String second) {
            this.first = first;
            this.second = second;
        }
    }
}
