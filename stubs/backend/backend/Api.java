// Part of the stand-in of the app's backend (stubs/backend): one API call.
package backend;

import org.json.JSONException;

/**
 * Handles one call. Returns a {@link Reply}, or a JSONObject (one item), a JSONArray or a
 * List of JSONObject (a list), null (empty success) or a String (an HTML page); throws {@link Fail} to fail.
 * JSONException (checked in this org.json) is a fault of the handler: HTTP 500.
 */
public interface Api {
	Object handle(Request r) throws Fail, JSONException;
}
