/*
 * Lets the signed-in user change their login password through the PASSWORD_SAVE request. A tap on
 * the confirm image validates the old, new and repeated entries, then sends the old and new
 * passwords, each hashed, with the user's token. The base class then calls the callbacks in order:
 * a progress dialog opens before the response and closes after it. On success the new hash is
 * saved to shared preferences, the screen closes and a toast confirms the change. On failure the
 * server's message is toasted.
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
import com.welvatro.hm_cjml.model.User;
import com.welvatro.hm_cjml.myview.ClearEditText;

import xtom.frame.XtomConfig;
import xtom.frame.util.Md5Util;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

public class ChangePwdActivity extends MyActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_changepwd);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case PASSWORD_SAVE:
			showProgressDialog("修改中");
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case PASSWORD_SAVE:
			cancelProgressDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case PASSWORD_SAVE:
			// The stored value is built the same way as the new-password argument sent in onClick:
			// MD5 of XtomConfig.DATAKEY followed by the MD5 of the trimmed new password. It is
			// re-read from edNew when the response arrives, not kept from the moment of sending.
			XtomSharedPreferencesUtil.save(mContext, "password", Md5Util.getMd5(XtomConfig.DATAKEY+Md5Util.getMd5(edNew.getText().toString().trim())));
			finishAc(mContext);
			XtomToastUtil.showShortToast(mContext, "修改成功");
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
		case PASSWORD_SAVE:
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
		imgHand = (ImageView) findViewById(R.id.imgHand);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		edOld = (ClearEditText) findViewById(R.id.edOld);
		edNew = (ClearEditText) findViewById(R.id.edPwd);
		edRepeat = (ClearEditText) findViewById(R.id.edPwd1);
	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		tvTitle.setText("修改登录密码");
		imgHand.setOnClickListener(this);
	}

	@Override
	protected void getExras() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.imgHand:
			// The checks run in a fixed order and stop at the first failure. A text dialog is
			// shown for the old-password problems, and toasts are used for the rest.
			if (isNull(edOld.getText().toString().trim())) {
				showTextDialog("请输入原密码");
				return;
			}
			// Rejects a new password identical to the old one. With an empty new field this
			// passes, and the next check reports it.
			if (edOld.getText().toString().trim().equals(edNew.getText().toString())) {
				showTextDialog("新密码与原密码相同，请重新输入");
				return;
			}
			if (isNull(edNew.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请设置密码");
				return;
			}
			if (isNull(edRepeat.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请再次输入密码");
				return;
			}
			// The length is measured after trimming and must be 6 to 20 inclusive. For example,
			// "abcde" (5) is rejected and a 20-character entry is accepted.
			if (edNew.getText().toString().trim().length() < 6 || edNew.getText().toString().trim().length() > 20) {
				XtomToastUtil.showShortToast(mContext, "请设置6-20位的密码");
				return;
			}
			if (!edNew.getText().toString().trim().equals(edRepeat.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "两次输入密码不一致");
				return;
			}
			User user = MyApplication.getInstance().getCurrentUser();
			// Both passwords are hashed as MD5(DATAKEY + MD5(trimmed text)), so the server never
			// receives plain text. The token comes from the user held by MyApplication.
			getNetWorker().passwordSave(user.getToken(), "1", Md5Util.getMd5(XtomConfig.DATAKEY+Md5Util.getMd5(edOld.getText().toString().trim())), Md5Util.getMd5(XtomConfig.DATAKEY+Md5Util.getMd5(edNew.getText().toString().trim())));
			break;
		default:
			break;
		}
	}

	/**
	 * The views below are bound in findView. onClick reads the three password fields.
	 */
	private ImageView imgBack;
	private ImageView imgHand;
	private TextView tvTitle;
	private ClearEditText edOld;
	private ClearEditText edNew;
	private ClearEditText edRepeat;
}
