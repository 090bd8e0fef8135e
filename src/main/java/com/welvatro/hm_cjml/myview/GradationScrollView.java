/*
 * Forwards every scroll position change to one optional listener after the ScrollView has handled
 * it.
 */
package com.welvatro.hm_cjml.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置的变化报告给 ScrollViewListener 的 ScrollView（用于标题栏随滚动渐变）
 */
public class GradationScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener;

	public GradationScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// Only one listener is held; setting a new one replaces the old, and with none set
		// scrolling works as in a plain ScrollView.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public interface ScrollViewListener {
		void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
