package com.welvatro.hm_cjml.myview;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 解决 Android 7.0 起全屏高度的 PopupWindow 用 showAsDropDown 时盖住整个屏幕（不在锚点下方）的问题：
 * 显示前把高度改为锚点底部到屏幕底部的距离
 */
public class Slove7PopupWindow extends PopupWindow {

	public Slove7PopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	@Override
	public void showAsDropDown(View anchor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Rect visibleRect = new Rect();
			anchor.getGlobalVisibleRect(visibleRect);
			int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleRect.bottom;
			setHeight(height);
		}
		super.showAsDropDown(anchor);
	}
}
