package com.welvatro.hm_cjml.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import xtom.frame.view.XtomListView;

/**
 * 不滚动的 ListView：按全部条目的高度测量，放在 ScrollView 等可滚动容器中使用
 */
public class MyListView extends XtomListView {
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
