// Stand-in for android-gif-drawable (pl.droidsonroids.gif): an ImageView for GifDrawables, usable in
// layouts. Without the native decoder a GIF given in XML shows its first frame, as ImageView loads it.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
