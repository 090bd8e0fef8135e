/*
 * Resets the password for the phone number passed in the "phone" extra, in three server steps.
 * Tapping the send-code text requests a code, and that success starts a 60-second countdown that
 * swaps the send-code text for the timer view and back. The button checks the form and verifies
 * the code; that success yields a token that is used at once to send the reset, whose success
 * calls XtomActivityManager.finishAll and opens the login screen. All three requests share one
 * progress dialog and toast the server message when refused.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.myview.ClearEditText;

import xtom.frame.XtomActivityManager;
import xtom.frame.XtomConfig;
import xtom.frame.util.Md5Util;
import xtom.frame.util.XtomToastUtil;

/**
 * 重设密码
 */
public class ReSetPwdActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private EditText tvCode;
	private ClearEditText edPwd, edPwd1;
	private ClearEditText edInvite;
	private TextView tvSecond, tvSendCode;
	private Button btnHand;
	/**
	 * Read from the intent in getExras and passed unchanged to both the code request and the
	 * verification; getStringExtra gives null when the extra is absent.
	 */
	private String phone;
	private TimeThread timeThread;
	private View vTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_resetpwd);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		case CODE_GET:
		case CODE_VERIFY:
		case PASSWORD_RESET:
			showProgressDialog("请稍后");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		case CODE_GET:
		case CODE_VERIFY:
		case PASSWORD_RESET:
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
		case CODE_GET:
			// The handler is built here, so it binds to the looper of the thread running this
			// callback, and the countdown's messages touch the views there rather than on the
			// counting thread.
			timeThread = new TimeThread(new TimeHandler(this));
			timeThread.start();

			break;
		case CODE_VERIFY:
			String token = (String) ((HemaArrayResult) result).getObjects().get(0);
			// The token is the first element of the verify reply's object list. The password is
			// hashed twice: the MD5 of the trimmed entry is prefixed with XtomConfig.DATAKEY and
			// hashed again, and only that digest is sent. The entry is read when this reply
			// arrives, not when the button was tapped.
			getNetWorker().passwordReset(token, "1", Md5Util.getMd5(XtomConfig.DATAKEY + Md5Util.getMd5(edPwd.getText().toString().trim())));
			break;
		case PASSWORD_RESET:
			// finishAll runs before the login screen starts, so that screen is not itself finished
			// by it.
			XtomActivityManager.finishAll();

			startActivity(new Intent(mContext, LoginActivity.class));
			changeAc();
			break;
		default:
			break;
		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult result) {
		MyHttpInformation infomation = (MyHttpInformation) netTask.getHttpInformation();
		switch (infomation) {
		case CODE_GET:
		case CODE_VERIFY:
		case PASSWORD_RESET:
			XtomToastUtil.showLongToast(mContext, result.getMsg());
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
		vTime = findViewById(R.id.layoutTimer);
		tvCode = (EditText) findViewById(R.id.edCode);
		tvSendCode = (TextView) findViewById(R.id.txtSendCode);
		tvSecond = (TextView) findViewById(R.id.txtSecond);
		edPwd = (ClearEditText) findViewById(R.id.edPwd);
		edPwd1 = (ClearEditText) findViewById(R.id.edPwd1);
		edInvite = (ClearEditText) findViewById(R.id.edInvite);
		btnHand = (Button) findViewById(R.id.btnHand);
	}

	@Override
	protected void getExras() {
		phone = mIntent.getStringExtra("phone");

	}

	@Override
	protected void setListener() {
		tvTitle.setText("重设密码");
		imgBack.setOnClickListener(this);
		btnHand.setOnClickListener(this);
		tvSendCode.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHand:// 重设密码
			// Checks run in the order code, password, confirmation, match, and the first failure
			// toasts and stops. Both entries are trimmed before comparing, so "abc " and "abc"
			// count as equal.
			if (isNull(tvCode.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请输入验证码");
				return;
			} else if (isNull(edPwd.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请设置密码");
				return;
			} else if (isNull(edPwd1.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请再次输入密码");
				return;
			} else if (!edPwd1.getText().toString().trim().equals(edPwd.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "两次输入密码不一致");
				return;
			}

			getNetWorker().codeVerify(phone, tvCode.getText().toString().trim());

			break;
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.txtSendCode:
			// 发送验证码

			getNetWorker().codeGet(phone);
			break;

		}

	}

	/**
	 * Counts from 60 down to 1 in one-second steps and sends each count as the message's what
	 * value, then sends -1 to mark the end, so the handler sees 60, 59, … 1, -1.
	 */
	private class TimeThread extends Thread {
		private TimeHandler timeHandler;
		private int curr;

		public TimeThread(TimeHandler handler) {
			timeHandler = handler;
		}

		/**
		 * Setting the count to 0 ends the loop after the current sleep, and -1 is still sent
		 * afterwards.
		 */
		void cancel() {
			curr = 0;
		}

		@Override
		public void run() {
			curr = 60;
			while (curr > 0) {
				timeHandler.sendEmptyMessage(curr);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				curr--;
			}
			timeHandler.sendEmptyMessage(-1);
		}
	}

	private static class TimeHandler extends Handler {
		ReSetPwdActivity activity;

		public TimeHandler(ReSetPwdActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what != -1) {
				activity.vTime.setVisibility(View.VISIBLE);
				activity.tvSendCode.setVisibility(View.GONE);

				activity.tvSecond.setText(msg.what + "");
			} else {
				activity.vTime.setVisibility(View.GONE);
				activity.tvSendCode.setText("重新发送");
				activity.tvSendCode.setVisibility(View.VISIBLE);
			}

		}
	}

}
