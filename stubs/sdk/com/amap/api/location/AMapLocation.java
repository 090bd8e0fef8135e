// Stand-in for the AMap location SDK (com.amap.api.location; the maps2d jar on the class path lacks
// it): one location fix.
package com.amap.api.location;

public class AMapLocation {
	private double latitude;
	private double longitude;
	private String city;
	private String address;

	AMapLocation(double latitude, double longitude, String city, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 城市名称，如 "杭州市" */
	public String getCity() {
		return city;
	}

	/** 详细地址 */
	public String getAddress() {
		return address;
	}
}
