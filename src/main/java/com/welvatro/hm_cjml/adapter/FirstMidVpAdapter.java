/*
 * Adds nothing to FirstVpAdapter; it only passes fl_mid as the view searched for the indicator, so
 * pages and dots behave exactly as the parent's.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.View;

import com.welvatro.hm_cjml.base.MyNetWorker;
import com.welvatro.hm_cjml.model.Advertise;

import java.util.ArrayList;

/**
 * 首页中部轮播图适配器，与顶部轮播图相同：每页一张广告图，fl_mid 中的 RadioGroup（radiogroup）作指示器。
 */
public class FirstMidVpAdapter extends FirstVpAdapter {

	public FirstMidVpAdapter(Context context, View fl_mid, ArrayList<Advertise> ads, MyNetWorker netWorker) {
		super(context, fl_mid, ads, netWorker);
	}
}
