// Stand-in for the outside g.api HTTP tool (ghttp): the request parameters a caller fills in.
package g.api.tools.ghttp.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named request values, kept in a JSON object. Values may be strings, numbers, booleans or
 * org.json objects and arrays; toString gives the JSON text of all of them.
 */
public class RequestParams {
    private final JSONObject values = new JSONObject();

    public RequestParams() {
    }

    /**
     * Sets a value; a null value removes the name.
     */
    public void put(String key, Object value) {
        try {
            values.put(key, value == null ? null : JSONObject.wrap(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException("cannot put " + key + ": " + e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
