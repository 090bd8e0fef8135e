/*
 * Connects the shared area/sort pop-up list to MallActivity_Second. A chosen area goes to its
 * setCity and a chosen sort option to its setDistance.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;

import com.welvatro.hm_cjml.activity.MallActivity_Second;
import com.welvatro.hm_cjml.model.Bank;

import java.util.ArrayList;

/**
 * 二级商城的区域 / 排序弹出列表（见 CityPopAdapter）
 */
public class ClassifyAdapter_City extends CityPopAdapter {
	private MallActivity_Second activity;

	public ClassifyAdapter_City(Context context, ArrayList<Bank> tts, MallActivity_Second activity, String type) {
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
