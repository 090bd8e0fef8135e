// Stand-in for the outside library xtom.frame (no registry serves it), written from its callers in this tree.
package xtom.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in one private SharedPreferences file.
 */
public class XtomSharedPreferencesUtil {
	private static final String NAME = "xtom_preferences";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void save(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).apply();
	}

	/**
	 * The saved value, or null when the key was never saved.
	 */
	public static String get(Context context, String key) {
		return preferences(context).getString(key, null);
	}
}
