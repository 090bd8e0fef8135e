/*
 * Adds one-shot AMap positioning to MyActivity. initAMap builds the client and its listener on the
 * first call and starts a location request on every call. The callback writes latitude and
 * longitude as strings to shared preferences under "lat" and "lng", where MyNetWorker.getShopImg
 * reads them, and then calls the subclass's onLocationChanged. onDestroy releases the client.
 */
package com.welvatro.hm_cjml.base;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 需要定位的activity基类：initAMap() 开始定位，定位结果先存为 "lat"/"lng"，再交给 onLocationChanged
 */
public abstract class MyLocationActivity extends MyActivity {
	private AMapLocationClient locationClient;

	/** 开始定位（单次定位） */
	protected void initAMap() {
		if (locationClient == null) {
			locationClient = new AMapLocationClient(getApplicationContext());
			AMapLocationClientOption option = new AMapLocationClientOption();
			// Once mode: each startLocation delivers a single result, so calling initAMap again
			// asks for a fresh position from the same client.
			option.setOnceLocation(true);
			locationClient.setLocationOption(option);
			locationClient.setLocationListener(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation location) {
					// The position is saved before the subclass callback, so any request that
					// callback sends already sees it. For example, a latitude of 31.23 is stored
					// as the text "31.23".
					XtomSharedPreferencesUtil.save(mContext, "lat", String.valueOf(location.getLatitude()));
					XtomSharedPreferencesUtil.save(mContext, "lng", String.valueOf(location.getLongitude()));
					MyLocationActivity.this.onLocationChanged(location);
				}
			});
		}
		locationClient.startLocation();
	}

	/** 定位成功 */
	public abstract void onLocationChanged(AMapLocation location);

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.onDestroy();
		}
		super.onDestroy();
	}
}
