/*
 * Static helpers for blank checks, phone-number masking, reading the app's version name and saving
 * a third-party-login flag to shared preferences.
 */
package com.welvatro.hm_FrameWork;

import android.content.Context;
import android.content.pm.PackageManager;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 框架工具方法
 */
public class HemaUtil {

	/**
	 * True for null, for all-whitespace text, or for exactly the text null; " null " with spaces
	 * returns false because the last test uses the untrimmed string.
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/**
	 * 隐藏部分字符。type "1"：手机号，保留前3位和后4位，中间以*代替
	 */
	public static String hide(String str, String type) {
		// Blank strings, any type other than "1", and strings shorter than 8 characters come back
		// unchanged.
		if (isNull(str) || !"1".equals(type) || str.length() < 8) {
			return str;
		}
		StringBuilder builder = new StringBuilder(str.substring(0, 3));
		// Stars every character between the first 3 and the last 4; for example, 12345678901 (11
		// characters) keeps 123, stars indexes 3 to 6 and keeps 8901, giving 123****8901.
		for (int i = 3; i < str.length() - 4; i++) {
			builder.append('*');
		}
		return builder.append(str.substring(str.length() - 4)).toString();
	}

	/**
	 * 上传给服务器的应用版本号
	 */
	public static String getAppVersionForSever(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package yields an empty string rather than null.
			return "";
		}
	}

	/**
	 * 保存是否为第三方登录
	 */
	public static void setThirdSave(Context context, boolean thirdSave) {
		// Stored as the text true or false under the key thirdsave.
		XtomSharedPreferencesUtil.save(context, "thirdsave", String.valueOf(thirdSave));
	}
}
