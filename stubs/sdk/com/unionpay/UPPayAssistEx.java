// Stand-in for the UnionPay payment plug-in (com.unionpay, no registry serves it): it starts the given
// payment activity for a result, as the real plug-in does; the answer comes back to the caller's
// onActivityResult in the extra "pay_result" (success / fail / cancel).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	/** 银联插件返回结果的 requestCode */
	private static final int REQUEST_CODE = 10;

	/**
	 * @param tn   交易流水号
	 * @param mode "00" 正式环境，"01" 测试环境
	 */
	public static void startPayByJAR(Activity activity, Class payActivityClass, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivityClass);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
