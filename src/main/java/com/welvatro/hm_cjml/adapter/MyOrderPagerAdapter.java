/*
 * Six fixed tabs. Page count and titles both come from tabTitles, and each page's fragment is
 * MyOrderFragment.getInstance with that page's index.
 */
package com.welvatro.hm_cjml.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welvatro.hm_cjml.fragment.MyOrderFragment;

/**
 * 订单管理的分页：第 position 页为 MyOrderFragment.getInstance(position)，即订单状态 position（0 为全部）
 */
public class MyOrderPagerAdapter extends FragmentPagerAdapter {
	private String tabTitles[] = new String[] { "全部", "待付款", "待发货", "待评价", "已完成", "已关闭" };

	public MyOrderPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when the FragmentManager holds no fragment yet for
		// that position.
		return MyOrderFragment.getInstance(position);
	}

	@Override
	public int getCount() {
		return tabTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}
}
