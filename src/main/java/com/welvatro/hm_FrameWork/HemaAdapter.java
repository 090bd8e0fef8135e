/*
 * List adapter base that can supply a centred grey placeholder row for when there is no data. The
 * text can be replaced with setEmptyString before getEmptyView builds the row.
 */
package com.welvatro.hm_FrameWork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import xtom.frame.XtomAdapter;

/**
 * 列表适配器基类，数据为空时由 getEmptyView 显示 setEmptyString 设置的文字
 */
public abstract class HemaAdapter extends XtomAdapter {
	private String emptyString = "暂无数据";

	public HemaAdapter(Context context) {
		super(context);
	}

	public void setEmptyString(String emptyString) {
		this.emptyString = emptyString;
	}

	/**
	 * 数据为空时显示的视图
	 */
	public View getEmptyView(ViewGroup parent) {
		TextView view = new TextView(mContext);
		// Converts 40 dp to pixels; for example, a density of 2.0 gives 80 px on each side.
		int padding = (int) (40 * mContext.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.GRAY);
		view.setText(emptyString);
		// AbsListView.LayoutParams are used because the view is meant to sit in a list as a
		// full-width row.
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	public boolean isNull(String str) {
		return HemaUtil.isNull(str);
	}
}
