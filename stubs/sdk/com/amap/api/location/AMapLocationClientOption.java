// Stand-in for the AMap location SDK (com.amap.api.location): how the client locates.
package com.amap.api.location;

public class AMapLocationClientOption {
	private boolean onceLocation = false;
	private long interval = 2000;

	/** true: one fix per startLocation; false (default): a fix every interval until stopLocation */
	public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
		return this;
	}

	public boolean isOnceLocation() {
		return onceLocation;
	}

	public long getInterval() {
		return interval;
	}
}
