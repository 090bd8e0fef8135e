/*
 * Lets a logged-in user set the payment password by confirming the login password. onClick checks
 * the three fields, hashes both passwords and sends them with the user's token. The hashed payment
 * password is kept in a field because the success callback, which runs later, stores that same
 * value in shared preferences under "paypassword" and then closes the screen. A server rejection
 * only shows the server's message, and a network failure shows nothing.
 */
package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.myview.ClearEditText;

import xtom.frame.XtomConfig;
import xtom.frame.util.Md5Util;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 提现密码管理：凭登录密码设置支付密码（余额支付、提现时输入），并存入 paypassword
 */
public class CashPwdManActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack, imgHand;
	private TextView tvTitle;
	private ClearEditText edOld, edNew, edRepeat;
	/**
	 * Hashed payment password from the most recent submit. It is set just before the request and
	 * read in callBackForServerSuccess.
	 */
	private String paypassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cashpwdman);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		imgHand = (ImageView) findViewById(R.id.imgHand);
		edOld = (ClearEditText) findViewById(R.id.edOld);
		edNew = (ClearEditText) findViewById(R.id.edPwd);
		edRepeat = (ClearEditText) findViewById(R.id.edPwd1);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("提现密码管理");
		imgBack.setOnClickListener(this);
		imgHand.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.imgHand:
			// The checks run in order and stop at the first failure: login password present, new
			// password present, then both new entries equal after trimming. So " 1234" and "1234"
			// count as matching.
			if (isNull(edOld.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请输入登录密码");
				return;
			}
			if (isNull(edNew.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请设置支付密码");
				return;
			}
			if (!edNew.getText().toString().trim().equals(edRepeat.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "两次输入密码不一致");
				return;
			}
			// Both passwords are hashed the same way, as the MD5 of DATAKEY followed by the MD5 of
			// the trimmed text, so the plain input is never sent.
			paypassword = Md5Util.getMd5(XtomConfig.DATAKEY + Md5Util.getMd5(edNew.getText().toString().trim()));
			getNetWorker().payPasswordSave(MyApplication.getInstance().getCurrentUser().getToken(),
					Md5Util.getMd5(XtomConfig.DATAKEY + Md5Util.getMd5(edOld.getText().toString().trim())), paypassword);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Only the save request shows the dialog; any other task passing through this screen is
		// left alone.
		if (netTask.getHttpInformation() == MyHttpInformation.PAY_PASSWORD_SAVE) {
			showProgressDialog("");
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		if (netTask.getHttpInformation() == MyHttpInformation.PAY_PASSWORD_SAVE) {
			cancelProgressDialog();
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		if (netTask.getHttpInformation() == MyHttpInformation.PAY_PASSWORD_SAVE) {
			// The hash is stored only after the server accepts it, so a rejected attempt leaves
			// any earlier stored value unchanged.
			XtomSharedPreferencesUtil.save(mContext, "paypassword", paypassword);
			XtomToastUtil.showShortToast(mContext, "设置成功");
			finishAc(mContext);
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
