// Stand-in for the outside library xtom.frame (no registry serves it), written from its callers in this tree.
package xtom.frame.image.cache;

import java.io.File;

import android.content.Context;
import xtom.frame.util.Md5Util;

/**
 * The file cache of downloaded images: one file per URL, in a folder under the app's cache dir.
 */
public class XtomImageCache {
	private static XtomImageCache instance;

	private final Context context;
	private final File dir;

	private XtomImageCache(Context context) {
		this.context = context;
		this.dir = new File(context.getCacheDir(), "xtom_images");
	}

	public static synchronized XtomImageCache getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new XtomImageCache(app);
		}
		return instance;
	}

	/**
	 * The cache folder, created when missing.
	 */
	public File getDir() {
		dir.mkdirs();
		return dir;
	}

	/**
	 * The cache file of an image URL (it exists only once the image was downloaded).
	 */
	public File getFile(String key) {
		return new File(getDir(), Md5Util.getMd5(key));
	}

	/**
	 * Deletes every cached image.
	 */
	public void deleteCache() {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			file.delete();
		}
	}

	/**
	 * The size of the cached images, in bytes.
	 */
	public long getCacheSize() {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.length();
			}
		}
		return size;
	}
}
