/*
 * Merges one page of server results into the list an adapter holds and updates the
 * refresh/load-more layout. Page "0" or null replaces the list's contents, any other page appends
 * to it, and load-more stays enabled only while a page comes back full.
 */
package com.welvatro.hm_cjml.base;

import android.content.Context;

import com.welvatro.hm_FrameWork.view.RefreshLoadmoreLayout;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;

/**
 * 分页：page 为"0"时刷新（替换列表），否则加载更多（追加到列表）；
 * 结束刷新或加载状态，返回条数不足一页时不再加载更多。
 */
public class PaginationUntil<T> {
	private ArrayList<T> current;
	private ArrayList<T> fresh;
	private RefreshLoadmoreLayout layout;

	public PaginationUntil(ArrayList<T> current, ArrayList<T> fresh, RefreshLoadmoreLayout layout) {
		// A null list is replaced by a new one, so pagination always returns a usable list.
		this.current = current == null ? new ArrayList<T>() : current;
		this.fresh = fresh;
		this.layout = layout;
	}

	/**
	 * 返回合并后的列表（就是传入的当前列表本身，适配器持有的列表因此保持最新）
	 */
	public ArrayList<T> pagination(Context context, String page) {
		if ("0".equals(page) || page == null) {
			current.clear();
			layout.refreshSuccess();
		} else {
			layout.loadmoreSuccess();
			if (fresh.size() == 0) {
				XtomToastUtil.showShortToast(context, "已经加载全部");
			}
		}
		current.addAll(fresh);
		// With a page size of 10, 10 fresh items keep load-more on and 7 turn it off.
		layout.setLoadmoreable(fresh.size() >= MyApplication.getInstance().getSysInitInfo().getSys_pagesize());
		return current;
	}
}
