/*
 * Holds a queued download's parameters as ordered key/value pairs built from a JSON object.
 * fromJson reads each key once, and getValue looks a key up by scanning the list.
 */
package app.offline;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The dss.* parameters of a queued download, stored as one JSON object. */
public final class ParamSet {
    public final List<Param> entries;

    /**
     * The second argument is ignored.
     */
    public ParamSet(List<Param> entries, Object unused) {
        this.entries = entries;
    }

    /** The value of the last entry with the key, or null. */
    public String getValue(String key) {
        String value = null;
        for (Param p : entries) {
            if (p.key.equals(key)) value = p.value;
        }
        return value;
    }

    public static ParamSet fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        List<Param> params = new ArrayList<>();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // A JSON null becomes a null value rather than the text "null".
            params.add(new Param(key, o.isNull(key) ? null : o.getString(key)));
        }
        return new ParamSet(params, null);
    }

    public static final class Param {
        public final String key;
        public final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
