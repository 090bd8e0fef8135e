/*
 * A GridView that measures itself at the full height of its rows, so the grid never scrolls on its
 * own and shows every item, for example inside a scrolling parent.
 */
package com.welvatro.hm_cjml.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class XtomGridView extends GridView {
	public XtomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public XtomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XtomGridView(Context context) {
		super(context);
	}

	/**
	 * 设置不滚动
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, and shifting by 3 keeps this size
		// inside the remaining bits. AT_MOST with such a large bound lets the grid be as tall as
		// its rows need.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 3, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec,expandSpec);
	}
}
