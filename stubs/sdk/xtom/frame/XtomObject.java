// Stand-in for the outside library xtom.frame (no registry serves it), written from its callers in this tree.
package xtom.frame;

import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;

/**
 * Base of the models: reads string fields from JSON, tests strings for "no value" and logs.
 */
public class XtomObject {

	/**
	 * The value of key name as a string, or null when the key is absent or JSON null.
	 */
	protected String get(JSONObject jsonObject, String name) throws JSONException {
		if (jsonObject.isNull(name)) {
			return null;
		}
		return jsonObject.getString(name);
	}

	/**
	 * True for null, an empty or blank string, and the text "null".
	 */
	public boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	public void log_i(String msg) {
		Log.i(getClass().getSimpleName(), msg);
	}
}
