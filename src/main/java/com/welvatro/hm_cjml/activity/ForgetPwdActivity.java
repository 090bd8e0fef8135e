/*
 * Starts password recovery by checking a phone number and asking the server to verify it, then
 * opens ReSetPwdActivity with that number. onClick checks the input and sends clientVerify. The
 * CLIENT_VERIFY reply decides the next step: on success callBackForServerSuccess moves on to the
 * reset screen, and on a server error the message is shown as a toast.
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
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.myview.ClearEditText;

import xtom.frame.util.XtomToastUtil;

public class ForgetPwdActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private ClearEditText edPhone;
	private CheckBox ck0;
	private Button btnNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forgetpwd);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case CLIENT_VERIFY:
			Intent intent = new Intent(mContext, ReSetPwdActivity.class);
			// The phone number is read from the field again when the reply arrives, so whatever
			// text is in the field at that moment goes to the reset screen.
			intent.putExtra("phone", edPhone.getText().toString().trim());
			startActivity(intent);
			changeAc();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case CLIENT_VERIFY:
			// The server's own message is shown so the user learns why the number was rejected.
			XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		edPhone = (ClearEditText) findViewById(R.id.edPhone);
		ck0 = (CheckBox) findViewById(R.id.checkbox1);
		btnNext = (Button) findViewById(R.id.btnNext);

	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		tvTitle.setText("找回密码");
		imgBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext:
			// The empty check comes first so a blank field gets its own prompt rather than the
			// invalid-number message.
			if (isNull(edPhone.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请填写手机号");
				return;
			}
			// matches needs the whole trimmed string to be exactly eleven digits, so "1380013800"
			// (ten digits) or any number with a plus sign or spaces inside is rejected before a
			// request is sent.
			if (!edPhone.getText().toString().trim().matches("\\d{11}")) {
				XtomToastUtil.showShortToast(mContext, "您输入的手机号不正确");
				return;
			}
			getNetWorker().clientVerify(edPhone.getText().toString().trim());
			break;
		case R.id.img_back:
			// Going back simply closes this screen; no request has to be cancelled before it.
			finishAc(mContext);
			break;

		default:
			break;
		}
	}
}
