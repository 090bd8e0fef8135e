package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.View;

import com.welvatro.hm_cjml.base.MyNetWorker;
import com.welvatro.hm_cjml.model.Advertise;

import java.util.ArrayList;

/**
 * 顶部广告轮播适配器，与 FirstVpAdapter 相同：每页一张广告图，vpView 中的 RadioGroup（radiogroup）作指示器。
 */
public class TopAdAdapter extends FirstVpAdapter {

	public TopAdAdapter(Context context, View vpView, ArrayList<Advertise> ads, MyNetWorker netWorker) {
		super(context, vpView, ads, netWorker);
	}
}
