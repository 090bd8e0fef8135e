/*
 * Static Android helpers with no shared state: a login check against the application's current
 * user, placeholder-then-network image loading, two-decimal amount formatting, an
 * installed-package check, opening the dialer and reading the screen width.
 */
package com.welvatro.hm_cjml.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.ImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;

/**
 * 常用方法
 */
public class MyUntil {

	/**
	 * 是否已登录
	 */
	public static boolean IsLogin() {
		return MyApplication.getInstance().getCurrentUser() != null;
	}

	/**
	 * 先显示默认图片，再加载网络图片
	 */
	public static void loadBitmap(String url, int defaultRes, ImageView imageView) {
		// The placeholder is set first, so a blank or malformed URL leaves it showing.
		imageView.setImageResource(defaultRes);
		if (url == null || url.length() == 0) {
			return;
		}
		try {
			new XtomImageWorker(imageView.getContext()).loadImage(
					new XtomImageTask(imageView, new URL(url), imageView.getContext()));
		} catch (MalformedURLException e) {
			// 地址无效时保留默认图片
		}
	}

	/**
	 * 金额保留两位小数
	 */
	public static String formartDecimal(String number) {
		// The literal text "null" is treated as empty too.
		if (number == null || number.trim().length() == 0 || "null".equals(number)) {
			return "0.00";
		}
		// HALF_UP turns "2.345" into "2.35", and toPlainString avoids exponent form; non-numeric
		// text throws NumberFormatException.
		return new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 是否安装了某应用
	 */
	public static boolean isAppAvailible(Context context, String packageName) {
		try {
			// An absent package throws NameNotFoundException, which becomes false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 拨打电话
	 */
	public static void giveACall(Context context, String phone) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK lets a non-activity context start the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 拨打客服电话
	 */
	public static void CallPhone(Context context, String phone) {
		giveACall(context, phone);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
