// Stand-in for the outside library xtom.frame (no registry serves it), written from its callers in this tree.
package xtom.frame.media;

import java.io.File;

import android.content.Context;

/**
 * The voice player; the tree only clears its file cache and releases it.
 */
public class XtomVoicePlayer {
	private static XtomVoicePlayer instance;

	private final Context context;
	private final File cacheDir;

	private XtomVoicePlayer(Context context) {
		this.context = context;
		cacheDir = new File(context.getCacheDir(), "xtom_voice");
	}

	public static synchronized XtomVoicePlayer getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new XtomVoicePlayer(app);
		}
		return instance;
	}

	/**
	 * Deletes the cache folder of downloaded voice files.
	 */
	public void deleteCache() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		cacheDir.delete();
	}

	/**
	 * Lets go of this player; the next getInstance makes a new one.
	 */
	public void release() {
		synchronized (XtomVoicePlayer.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
