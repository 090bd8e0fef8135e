/*
 * Adapter that reports zero rows, so the list it backs shows nothing.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welvatro.hm_FrameWork.HemaAdapter;

/**
 * 提交订单页的商品列表。页面没有传入任何数据，列表为空。
 */
public class ConfirmGoodAdapter_S extends HemaAdapter {

	public ConfirmGoodAdapter_S(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// With a count of zero the list does not request rows. If getView is called anyway, it
		// returns the framework's empty view.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getEmptyView(parent);
	}
}
