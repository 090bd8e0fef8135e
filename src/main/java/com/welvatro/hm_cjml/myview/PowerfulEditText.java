package com.welvatro.hm_cjml.myview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 右侧带可点击图标的输入框（如搜索框的搜索图标，默认隐藏）。点击图标回调 OnRightClickListener。
 */
public class PowerfulEditText extends EditText {
	private Drawable rightDrawable;
	private OnRightClickListener onRightClickListener;

	public PowerfulEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRightIcon(android.R.drawable.ic_menu_search);
	}

	/**
	 * 换右侧图标（先隐藏）
	 */
	protected void setRightIcon(int resId) {
		rightDrawable = getResources().getDrawable(resId);
		rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
		setRightIconVisible(false);
	}

	public void setRightIconVisible(boolean visible) {
		Drawable[] ds = getCompoundDrawables();
		setCompoundDrawables(ds[0], ds[1], visible ? rightDrawable : null, ds[3]);
	}

	public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
		this.onRightClickListener = onRightClickListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		// 抬起位置落在右侧图标区域内即回调（在系统处理之后，回调里收起的键盘不会再被弹出）
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int left = getWidth() - getPaddingRight() - rightDrawable.getBounds().width();
			if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()
					&& onRightClickListener != null) {
				onRightClickListener.onClick(this);
			}
		}
		return handled;
	}

	public interface OnRightClickListener {
		void onClick(EditText editText);
	}
}
