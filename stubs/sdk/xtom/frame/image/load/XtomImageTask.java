// Stand-in for the outside library xtom.frame (no registry serves it), written from its callers in this tree.
package xtom.frame.image.load;

import java.net.URL;

import android.content.Context;
import android.widget.ImageView;

/**
 * One image to show in an ImageView: from a URL, or from a local file scaled to a size.
 */
public class XtomImageTask {
	final ImageView imageView;
	final URL url;
	final String path;
	final Context context;
	final Size size;

	public XtomImageTask(ImageView imageView, URL url, Context context) {
		this.imageView = imageView;
		this.url = url;
		this.path = null;
		this.context = context;
		this.size = null;
	}

	/**
	 * @param path a local image file
	 */
	public XtomImageTask(ImageView imageView, String path, Context context, Size size) {
		this.imageView = imageView;
		this.url = null;
		this.path = path;
		this.context = context;
		this.size = size;
	}

	public static class Size {
		final int width;
		final int height;

		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
}
