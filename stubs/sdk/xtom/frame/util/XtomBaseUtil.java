// Stand-in for the outside library xtom.frame (no registry serves it), written from its callers in this tree.
package xtom.frame.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XtomBaseUtil {
	private static long lastTime;

	/**
	 * A file name (no extension) made from the current time to the millisecond; two calls never
	 * give the same name.
	 */
	public static synchronized String getFileName() {
		long now = System.currentTimeMillis();
		if (now <= lastTime) {
			now = lastTime + 1;
		}
		lastTime = now;
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(now));
	}
}
