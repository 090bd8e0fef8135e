// Stand-in for the AMap location SDK (com.amap.api.location; the maps2d jar on the class path lacks
// it). The location is a device: here it is a setting, the Java system property "location" =
// "lat,lng,city,address" (e.g. "30.27,120.15,杭州市,西湖区文三路1号"), read at each fix. Without the
// property there is no fix and the listener is not called. Fixes are delivered on the main thread
// after startLocation: one, or one every interval unless the option asks for a single fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	private Runnable locate = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			AMapLocation location = readLocation();
			if (location != null && listener != null) {
				listener.onLocationChanged(location);
			}
			if (option.isOnceLocation()) {
				started = false;
			} else if (started) {
				handler.postDelayed(this, option.getInterval());
			}
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		handler.removeCallbacks(locate);
		started = true;
		handler.post(locate);
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(locate);
	}

	/** 销毁定位客户端 */
	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private static AMapLocation readLocation() {
		String value = System.getProperty("location");
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		String[] parts = value.split(",", 4);
		return new AMapLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
				parts.length > 2 ? parts[2].trim() : "", parts.length > 3 ? parts[3].trim() : "");
	}
}
