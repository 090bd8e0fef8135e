/*
 * Runs an Alipay withdrawal screen. On creation it requests the current user's client record, and
 * the reply fills the balance and the Alipay account views. Tapping the account row opens
 * InputActivity, and its result replaces the account text. Tapping the hand image checks the
 * inputs, then opens a password popup. The typed password is hashed and compared with the stored
 * pay password, or with the login password when no pay password is stored. A match sends the
 * withdrawal request, and success broadcasts an action and closes the screen.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.model.ClientGet;

import xtom.frame.XtomConfig;
import xtom.frame.util.Md5Util;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 提现到支付宝页面
 */
public class AliWithDrawActivity extends MyActivity implements OnClickListener {

	private ImageView imgBack;
	private TextView tvTitle;
	/**
	 * Holds the Alipay account. Its text is sent with the withdrawal and is also handed to the
	 * input screen as the current value.
	 */
	private TextView tvAli;
	private TextView tvAll;
	private ImageView imgHand;
	private View vCount;
	private PopupWindow pop;
	private View popView;
	private EditText edScore;
	/**
	 * Set from the CLIENT_GET reply and read only to fill the balance and account views.
	 */
	private ClientGet clientGet;
	/**
	 * Request code for the account input screen, matched in onActivityResult.
	 */
	@SuppressWarnings("hiding")
	private final int INPUT_ALIPAY = 4;

	@Override
	protected void getExras() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_withdraw_alipay);
		super.onCreate(savedInstanceState);
		// The reply to this request arrives in callBackForServerSuccess under CLIENT_GET and fills
		// tvAll and tvAli.
		getNetWorker().ClientGet(MyApplication.getInstance().getCurrentUser()
				.getToken(), MyApplication.getInstance().getCurrentUser().getId());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		// CASH_WITH_DRAW has no case here, so the withdrawal request opens no progress dialog,
		// while callAfterDataBack still cancels for it.
		switch (information) {
		case CLIENT_GET:
		case CASH_GET:
			showProgressDialog("");
			break;

		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_GET:
		case CASH_GET:
		case CASH_WITH_DRAW:
			cancelProgressDialog();
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		HemaArrayResult arrayResult;
		switch (information) {
		case CLIENT_GET:
			arrayResult = (HemaArrayResult) baseResult;
			// get(0) assumes the reply holds at least one object, since an empty list throws
			// IndexOutOfBoundsException.
			clientGet = (ClientGet) arrayResult.getObjects().get(0);
			// An empty balance shows a bare "0" with no currency sign, while a value such as 12.5
			// shows as "¥12.5".
			if (isNull(clientGet.getFeeaccount()))
				tvAll.setText("0");
			else
				tvAll.setText("¥" + clientGet.getFeeaccount());
			// When the record has no account, tvAli keeps whatever text it already holds.
			if (!isNull(clientGet.getAlipay_account()))
				tvAli.setText(clientGet.getAlipay_account());
			break;
		case CASH_WITH_DRAW:// 提现操作成功
			Intent intent = new Intent();
			// Announces the finished withdrawal under this action to any receiver registered for
			// it.
			intent.setAction("com.welvatro.cjml.aliwithdraw");
			sendBroadcast(intent);
			finishAc(mContext);
			// The toast still uses mContext after finishAc, so it shows even though the screen is
			// closing.
			XtomToastUtil.showShortToast(mContext, "提现操作成功！");
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_GET:
		case CASH_WITH_DRAW:// 提现操作的时候失败
			XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_GET:
		case CASH_WITH_DRAW:// 提现操作的时候数据错误
			// Shows the raw failure code, for example "error" followed by failedType.
			XtomToastUtil.showShortToast(mContext, "error" + failedType);
			break;
		}
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgHand = (ImageView) findViewById(R.id.imgHand);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		tvAll = (TextView) findViewById(R.id.tvAll);
		tvAli = (TextView) findViewById(R.id.tvAli);
		edScore = (EditText) findViewById(R.id.edScore);
		vCount = findViewById(R.id.vCount);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("支付宝提现");
		imgBack.setOnClickListener(this);
		vCount.setOnClickListener(this);
		imgHand.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgHand:
			// An account must be present before the amount is checked.
			if (isNull(tvAli.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请填写支付宝账号");
				return;
			}
			if (isNull(edScore.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请输入兑换积分数");
				return;
			}
			// This relies on the check above having rejected blank input, because subSequence(0,
			// 1) on an empty string throws.
			String first = String.valueOf(edScore.getText().toString()
					.trim().subSequence(0, 1));
			// Only the first character is tested, so "5abc" passes and "a5" is rejected.
			if (!first.matches("[0-9]+")) {
				XtomToastUtil.showShortToast(mContext, "请填写正确的兑换积分数");
				return;
			}
			initPop();
			break;
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.vCount:
			// The current account goes to InputActivity under "InputParams", and the edited value
			// comes back in onActivityResult under "content".
			String ali = tvAli.getText().toString();
			Intent intent = new Intent(mContext, InputActivity.class);
			intent.putExtra("title", "支付宝信息");
			intent.putExtra("InputParams", ali);
			intent.putExtra("hint", "输入支付宝账户");
			intent.putExtra("type", "支付宝账户");
			startActivityForResult(intent, INPUT_ALIPAY);
			changeAc();
			break;
		}
	}

	private void initPop() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each confirm tap inflates a new layout and builds a new PopupWindow.
		popView = LayoutInflater.from(mContext).inflate(R.layout.pop_pwd, null);
		// 实例化
		pop = new PopupWindow(popView);
		pop.setFocusable(true);// 执行获取焦点
		// 重要,支持点击外部取消
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 点击取消
		pop.setOutsideTouchable(true);
		// 设置动画
		pop.setAnimationStyle(R.style.PopupAnimation);
		// Both dimensions match the parent, so the popup covers the whole window.
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		// In the pop_pwd layout, the edPhone field serves as the password input.
		final EditText edPassword = (EditText) popView.findViewById(R.id.edPhone);
		TextView tvLeft = (TextView) popView.findViewById(R.id.tvLeft);
		TextView tvRight = (TextView) popView.findViewById(R.id.tvRight);
		tvLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		tvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is dismissed before the check, so after a wrong password the user must
				// tap confirm again to retry.
				pop.dismiss();
				String loginpass = XtomSharedPreferencesUtil.get(mContext,
						"password");
				String paypass = XtomSharedPreferencesUtil.get(mContext,
						"paypassword");
				String password = edPassword.getText().toString().trim();
				// The input is hashed as MD5(DATAKEY + MD5(password)) so it can be compared with
				// the stored hashed strings.
				password = Md5Util.getMd5(XtomConfig.DATAKEY
						+ Md5Util.getMd5(password));
				// 未设置支付密码时使用登录密码校验
				if (isNull(paypass)) {
					// When no pay password is stored, the hashed input must equal the stored login
					// password.
					if (!password.equals(loginpass)) {
						XtomToastUtil.showShortToast(mContext, "密码错误！");
						return;
					}
					// Sends the trimmed amount, the literal "1", the trimmed account and three
					// empty strings. Both branches send these same arguments.
					getNetWorker().CashWithDraw(
							MyApplication.getInstance().getCurrentUser().getToken(),
							MyApplication.getInstance().getCurrentUser().getId(),
							edScore.getText().toString().trim(), "1",
							tvAli.getText().toString().trim(), "", "", "");
				} else {
					// When a pay password is stored, only that value is accepted and the login
					// password is not tried.
					if (!password.equals(paypass)) {
						XtomToastUtil.showShortToast(mContext, "密码错误！");
						return;
					}
					getNetWorker().CashWithDraw(
							MyApplication.getInstance().getCurrentUser().getToken(),
							MyApplication.getInstance().getCurrentUser().getId(),
							edScore.getText().toString().trim(), "1",
							tvAli.getText().toString().trim(), "", "", "");
				}

			}
		});
		pop.showAtLocation(popView, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled input screen leaves the account unchanged.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == INPUT_ALIPAY) {
			// 支付宝账户
			String content = data.getStringExtra("content");
			tvAli.setText(content);
		}
	}
}
