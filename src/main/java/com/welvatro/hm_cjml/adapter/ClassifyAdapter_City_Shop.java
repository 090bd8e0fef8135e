/*
 * Connects the shared area/sort pop-up list to ShopListActivity. A chosen area goes to its setCity
 * and a chosen sort option to its setDistance.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;

import com.welvatro.hm_cjml.activity.ShopListActivity;
import com.welvatro.hm_cjml.model.Bank;

import java.util.ArrayList;

/**
 * 商家列表的区域 / 排序弹出列表（见 CityPopAdapter）
 */
public class ClassifyAdapter_City_Shop extends CityPopAdapter {
	private ShopListActivity activity;

	public ClassifyAdapter_City_Shop(Context context, ArrayList<Bank> tts, ShopListActivity activity, String type) {
		// The base class keeps type to choose which callback runs.
		super(context, tts, type);
		this.activity = activity;
	}

	@Override
	protected void setCity(Bank bank) {
		activity.setCity(bank);
	}

	@Override
	protected void setDistance(Bank bank) {
		activity.setDistance(bank);
	}
}
