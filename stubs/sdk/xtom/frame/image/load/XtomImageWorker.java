// Stand-in for the outside library xtom.frame (no registry serves it), written from its callers in this tree.
package xtom.frame.image.load;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import xtom.frame.image.cache.XtomImageCache;

/**
 * Loads images off the main thread and shows them in their ImageView. Downloaded images are kept
 * in XtomImageCache and read from there the next time. On a failure the view keeps its image.
 */
public class XtomImageWorker {
	private static final String TAG = "XtomImageWorker";

	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	/** The latest task of each view, so that a recycled list row shows only its own image. */
	private static final Map<ImageView, XtomImageTask> latest = Collections
			.synchronizedMap(new WeakHashMap<ImageView, XtomImageTask>());

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public XtomImageWorker(Context context) {
		this.context = context;
	}

	public void loadImage(final XtomImageTask task) {
		latest.put(task.imageView, task);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					bitmap = load(task);
				} catch (Exception e) {
					Log.e(TAG, "image not loaded: " + (task.url != null ? task.url : task.path), e);
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (latest.get(task.imageView) == task) {
							latest.remove(task.imageView);
							task.imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(XtomImageTask task) throws IOException {
		String file = task.path;
		if (task.url != null) {
			file = cachedFile(task.url).getAbsolutePath();
		}
		Bitmap bitmap = decode(file, task.size);
		if (bitmap == null) {
			throw new IOException("not an image: " + file);
		}
		return bitmap;
	}

	/**
	 * The cache file of url, downloaded first when it is not there yet.
	 */
	private File cachedFile(URL url) throws IOException {
		XtomImageCache cache = XtomImageCache.getInstance(context);
		File file = cache.getFile(url.toString());
		if (file.exists()) {
			return file;
		}
		URLConnection connection = url.openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		if (connection instanceof HttpURLConnection) {
			int code = ((HttpURLConnection) connection).getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				((HttpURLConnection) connection).disconnect();
				throw new IOException("HTTP " + code + " for " + url);
			}
		}
		File temp = File.createTempFile(file.getName(), ".tmp", cache.getDir());
		try {
			InputStream in = connection.getInputStream();
			try {
				OutputStream out = new FileOutputStream(temp);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			if (!temp.renameTo(file)) {
				throw new IOException("cannot write " + file);
			}
		} finally {
			temp.delete();
		}
		return file;
	}

	/**
	 * Decodes a file; with a size, it is sampled down and scaled to fit in width x height.
	 */
	private static Bitmap decode(String file, XtomImageTask.Size size) {
		if (size == null || size.width <= 0 || size.height <= 0) {
			return BitmapFactory.decodeFile(file);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= size.width && options.outHeight / (sample * 2) >= size.height) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file, options);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min((float) size.width / bitmap.getWidth(), (float) size.height / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
