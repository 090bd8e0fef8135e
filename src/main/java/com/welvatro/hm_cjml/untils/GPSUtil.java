package com.welvatro.hm_cjml.untils;

/**
 * 坐标转换
 */
public class GPSUtil {
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * 火星坐标系 (GCJ-02，高德) 转百度坐标系 (BD-09)
	 *
	 * @return {lat, lng}
	 */
	public static double[] gcj02_To_Bd09(double lat, double lng) {
		double x = lng, y = lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		double bdLng = z * Math.cos(theta) + 0.0065;
		double bdLat = z * Math.sin(theta) + 0.006;
		return new double[] { bdLat, bdLng };
	}
}
