// Stand-in for Firebase Analytics' event parameter encoding (Firebase Analytics is not served here), under the name the cast copies use.
package app.analytics;

import app.measurement.ParamBuilder;

/** Sets a parameter's value by its kind: a string, a long or a double; any other value is left unset. */
public final class ParamEncoder {

    public void setValue(ParamBuilder param, Object value) {
        if (value instanceof String) {
            param.setStringValue((String) value);
        } else if (value instanceof Long) {
            param.setIntValue((Long) value);
        } else if (value instanceof Double) {
            param.setDoubleValue((Double) value);
        }
    }
}
