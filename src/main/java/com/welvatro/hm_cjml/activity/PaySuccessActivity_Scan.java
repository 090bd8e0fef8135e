/*
 * Confirms a completed scan payment and shows the growth value it earned. getExras reads the order
 * id, then onCreate requests WEALTH_GET for that order with the current user's token. The first
 * object of the reply fills the text. A progress dialog shows while the request runs; server
 * errors appear as a toast and connection failures show nothing.
 */
package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.WealthGet;

import xtom.frame.util.XtomToastUtil;

/**
 * 扫码支付成功
 */
public class PaySuccessActivity_Scan extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private TextView tvWealth; // 本次获得的成长值
	/**
	 * Read from the "orderid" extra and passed to the request unchanged.
	 */
	private String orderid; // 订单id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_paysuccess_scan);
		super.onCreate(savedInstanceState);
		getNetWorker().wealthGet(MyApplication.getInstance().getCurrentUser().getToken(), orderid);
	}

	@Override
	protected void getExras() {
		orderid = mIntent.getStringExtra("orderid");
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvWealth = (TextView) findViewById(R.id.tvWealth);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("支付成功");
		imgBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		showProgressDialog("加载中");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		switch ((MyHttpInformation) netTask.getHttpInformation()) {
		case WEALTH_GET:
			// The reply is expected to hold at least one object; with none, get(0) throws
			// IndexOutOfBoundsException.
			WealthGet wealth = ((HemaArrayResult<WealthGet>) baseResult).getObjects().get(0);
			// For example, a wealth of 20 shows "本次支付获得成长值20点".
			tvWealth.setText("本次支付获得成长值" + wealth.getWealth() + "点");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

	}

}
