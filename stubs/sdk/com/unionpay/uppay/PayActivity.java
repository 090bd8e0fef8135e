// Stand-in for the UnionPay payment plug-in's screen (com.unionpay.uppay.PayActivity): there is no
// UnionPay service here, so it answers "cancel" at once (extra "pay_result") and closes.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("UPPay", "tn " + getIntent().getStringExtra("tn") + " — no UnionPay here, cancelled");
		Intent data = new Intent();
		data.putExtra("pay_result", "cancel");
		setResult(RESULT_CANCELED, data);
		finish();
	}
}
