// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi, no registry serves it): there is no WeChat
// app here, so a payment request is not sent: no payment, and no answer comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static final String TAG = "WXAPI";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(appId);
	}

	private static class WXApi implements IWXAPI {
		private String appId;

		WXApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(PayReq req) {
			Log.i(TAG, "app " + appId + " pays prepay " + req.prepayId + " — no WeChat here, not sent");
			return false;
		}
	}
}
