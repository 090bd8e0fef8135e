/*
 * Shifts the canvas before the normal TextView drawing so a left icon and its text, measured as
 * one line, appear centred together.
 */
package com.welvatro.hm_cjml.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 左侧图标与文字一起居中显示的 TextView（布局里用 drawableLeft）
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 居中由 onDraw 平移完成，图标和文字本身从左侧排起
		if (getCompoundDrawables()[0] != null) {
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			// 图标宽 + 间距 + 文字宽，整体平移到中间
			float textWidth = getPaint().measureText(getText().toString());
			float bodyWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
			// Example: width 300, paddings 10 and 10, icon 24, drawable padding 8 and text 100
			// give body 132 and dx (280 - 132) / 2 = 74; with dx zero or less nothing shifts.
			float dx = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2;
			if (dx > 0) {
				canvas.translate(dx, 0);
			}
		}
		super.onDraw(canvas);
	}
}
