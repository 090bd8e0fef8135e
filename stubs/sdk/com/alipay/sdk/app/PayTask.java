// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask; the SDK a registry serves lacks the pay(String)
// the app calls): there is no Alipay app or service here, so every payment ends unpaid, cancelled by the
// user (resultStatus 6001), and the answer is in Alipay's result-string format.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	private Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Pays the signed order; blocking, so the app calls it off the main thread.
	 *
	 * @return resultStatus={…};memo={…};result={…}
	 */
	public String pay(String orderInfo) {
		Log.i("PayTask", activity.getClass().getSimpleName() + " pays " + orderInfo
				+ " — no Alipay here, cancelled");
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
