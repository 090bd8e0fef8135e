// Stand-in for the ShareSDK one-key share (cn.sharesdk.onekeyshare): there is no share service or
// platform app here, so show() shares nothing and reports the share as cancelled to the callback,
// on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	private String title;
	private String text;
	private String imageUrl;
	private String imagePath;
	private String url;
	private String platform;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/** 直接分享到该平台 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(Context context) {
		Log.i("OnekeyShare", "share to " + platform + ": " + title + " / " + text + " / " + url
				+ " / image " + imageUrl + " " + imagePath + " — no share service, cancelled");
		final PlatformActionListener listener = callback;
		if (listener == null) {
			return;
		}
		final Platform target = new Platform();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel(target, Platform.ACTION_SHARE);
			}
		});
	}
}
