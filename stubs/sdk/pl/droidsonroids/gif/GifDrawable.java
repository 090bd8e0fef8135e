// Stand-in for android-gif-drawable (pl.droidsonroids.gif): the served library decodes GIFs in native
// code only and cannot run here, so this drawable shows the GIF's first frame, decoded by BitmapFactory.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

	/**
	 * @param id a GIF in res/drawable or res/raw
	 * @throws IOException when the resource cannot be decoded
	 */
	public GifDrawable(Resources res, int id) throws IOException {
		super(res, firstFrame(res, id));
	}

	private static Bitmap firstFrame(Resources res, int id) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeResource(res, id);
		if (bitmap == null) {
			throw new IOException("cannot decode GIF resource " + res.getResourceName(id));
		}
		return bitmap;
	}
}
