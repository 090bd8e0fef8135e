/*
 * Behaves as FirstVpAdapter over ads. The imgs argument is accepted but neither stored nor read,
 * so pages and dots come from ads alone, and changes must go through ads.
 */
package com.welvatro.hm_cjml.adapter;

import android.content.Context;
import android.view.View;

import com.welvatro.hm_cjml.base.MyNetWorker;
import com.welvatro.hm_cjml.model.Advertise;
import com.welvatro.hm_cjml.model.ImageItems;

import java.util.ArrayList;

/**
 * 商家、商品详情的图片轮播。ads 由 imgs 逐项转成（id、imgurl、imgurlbig 相同），每页显示 imgurl。
 */
public class ShopVpAdapter extends FirstVpAdapter {

	public ShopVpAdapter(Context context, View vpView, ArrayList<Advertise> ads, MyNetWorker netWorker,
			ArrayList<ImageItems> imgs) {
		super(context, vpView, ads, netWorker);
	}
}
