/*
 * ImageView that clips its drawing to a rounded rectangle the size of the view once a positive
 * corner radius is set. With a radius of 0 it draws like a plain ImageView.
 */
package com.welvatro.hm_FrameWork.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundedImageView extends ImageView {
	private float cornerRadius;
	/**
	 * Path and rect are reused across draws instead of being allocated in each onDraw.
	 */
	private Path path = new Path();
	private RectF rect = new RectF();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
		// Redraws so the new radius takes effect at once.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cornerRadius > 0) {
			path.reset();
			rect.set(0, 0, getWidth(), getHeight());
			path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
			// Clipping before super.onDraw keeps the image inside the rounded shape. The
			// background is drawn earlier, by View.draw, and is not clipped.
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}
}
