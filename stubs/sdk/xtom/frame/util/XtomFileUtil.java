// Stand-in for the outside library xtom.frame (no registry serves it), written from its callers in this tree.
package xtom.frame.util;

import java.io.File;

import android.content.Context;

public class XtomFileUtil {

	/**
	 * The temp folder under the app's cache dir (created when missing), ending with "/".
	 */
	public static String getTempFileDir(Context context) {
		File dir = new File(context.getCacheDir(), "temp");
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
