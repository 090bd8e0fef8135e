// Stand-in for the outside library xtom.frame (no registry serves it), written from its callers in this tree.
package xtom.frame.util;

import android.util.Log;

public class XtomLogger {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
