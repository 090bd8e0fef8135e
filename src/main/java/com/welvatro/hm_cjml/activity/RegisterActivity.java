/*
 * Checks whether a phone number is free before sign-up. The button validates the entry and the
 * agreement box, then asks the server; a success reply means the number is already registered and
 * only toasts, while a refusal opens the password screen with the number. Tapping tv1 opens the
 * agreement page in a web view.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.myview.ClearEditText;

import xtom.frame.util.XtomToastUtil;

/**
 * 注册：验证手机号
 */
public class RegisterActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private ClearEditText edPhone;
	/**
	 * Must be checked before any number is sent to the server.
	 */
	private CheckBox ck0;
	private Button btnNext;
	private TextView tv1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		case CLIENT_VERIFY:
			showProgressDialog("正在验证手机号码");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		case CLIENT_VERIFY:
			cancelProgressDialog();
			break;
		default:
			break;
		}

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult result) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		// Success here means the number is taken, so the flow stops at this toast.
		case CLIENT_VERIFY:
			XtomToastUtil.showShortToast(mContext, "该手机号已经被注册了");
			break;
		default:
			break;
		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult result) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		case CLIENT_VERIFY:
			// 手机号未注册，进入设置密码
			Intent intent = new Intent(mContext, SetPwdActivity.class);
			// The number is read from the field again when the reply arrives, so it is whatever
			// the field holds at that moment.
			intent.putExtra("phone", edPhone.getText().toString().trim());
			startActivity(intent);
			changeAc();

			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {

		default:
			break;
		}
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		edPhone = (ClearEditText) findViewById(R.id.edPhone);
		ck0 = (CheckBox) findViewById(R.id.checkbox1);
		btnNext = (Button) findViewById(R.id.btnNext);
		tv1=(TextView)findViewById(R.id.tv1);
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		tvTitle.setText("注册");
		imgBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		tv1.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext:

			// Checks run in the order non-empty, agreement checked, exactly 11 digits.
			// String.matches must cover the whole trimmed text, so 10 digits, 12 digits, or a
			// space or dash inside are all rejected; only spaces at the ends are dropped by trim.
			if (isNull(edPhone.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请输入手机号");
				return;
			} else if (!ck0.isChecked()) {
				XtomToastUtil.showShortToast(mContext, "请先同意注册协议");
				return;
			}
			else if (!edPhone.getText().toString().trim().matches("\\d{11}")) {
				XtomToastUtil.showShortToast(mContext, "您输入的手机号不正确");
				return;
			}
			getNetWorker().clientVerify(edPhone.getText().toString().trim());

			break;
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.tv1:
			Intent intent=new Intent(mContext,WebViewActivity.class);
			intent.putExtra("Title", "注册协议");
			// The page address is the web service base from the system init info with a fixed path
			// appended, so that info must already be loaded when this is tapped.
			intent.putExtra("URL", MyApplication.getInstance().getSysInitInfo().getSys_web_service() + "webview/parm/protocal");
			startActivity(intent);
			changeAc();
			break;

		}

	}

}
