/*
 * Signs a user in with phone and password. The password is hashed before sending and kept in a
 * field. On success the current user is set, the phone number and that same hash are saved to
 * shared preferences, and a LOGIN_SUCCESS event is posted for other screens. The register and
 * forgot-password links open their own screens over this one.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.eventbus.EventBusConfig;
import com.welvatro.hm_cjml.eventbus.EventBusModel;
import com.welvatro.hm_cjml.model.User;
import com.welvatro.hm_cjml.myview.ClearEditText;

import org.greenrobot.eventbus.EventBus;

import xtom.frame.XtomActivityManager;
import xtom.frame.XtomConfig;
import xtom.frame.util.Md5Util;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 登录
 */
public class LoginActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle, tvRegister, tvForget;
	private ClearEditText edPhone, edPwd;
	private Button btnLogin;

	/**
	 * Hashed password from the latest login attempt; it is saved only after the server accepts it.
	 */
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		edPhone = (ClearEditText) findViewById(R.id.edPhone);
		edPwd = (ClearEditText) findViewById(R.id.edPwd);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		tvRegister = (TextView) findViewById(R.id.tvRegister);
		tvForget = (TextView) findViewById(R.id.tvForget);
	}

	@Override
	protected void setListener() {
		tvTitle.setText("登录");
		imgBack.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		tvForget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.btnLogin:
			String phone = edPhone.getText().toString().trim();
			if (isNull(phone)) {
				XtomToastUtil.showShortToast(mContext, "请输入手机号");
				return;
			}
			if (isNull(edPwd.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请输入密码");
				return;
			}
			// Same scheme as the payment password: the MD5 of DATAKEY plus the MD5 of the trimmed
			// input.
			password = Md5Util.getMd5(XtomConfig.DATAKEY + Md5Util.getMd5(edPwd.getText().toString().trim()));
			getNetWorker().clientLogin(phone, password);
			break;
		case R.id.tvRegister:
			startActivity(new Intent(mContext, RegisterActivity.class));
			changeAc();
			break;
		case R.id.tvForget:
			startActivity(new Intent(mContext, ForgetPwdActivity.class));
			changeAc();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		showProgressDialog("正在登录");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case CLIENT_LOGIN:
			// Expects the array result to hold the logged-in user as its first element.
			User user = (User) ((HemaArrayResult) baseResult).getObjects().get(0);
			getApplicationContext().setUser(user);
			// The phone is read again from the field when the response arrives, so it reflects the
			// field's text at that moment.
			XtomSharedPreferencesUtil.save(mContext, "username", edPhone.getText().toString().trim());
			XtomSharedPreferencesUtil.save(mContext, "password", password);
			// Posted after the user is stored so that subscribers reacting to it already find the
			// logged-in user.
			EventBus.getDefault().post(new EventBusModel(EventBusConfig.LOGIN_SUCCESS));
			// 退出登录、重设密码后其它页面都已关闭，登录后进入首页
			if (XtomActivityManager.getCount() == 1) {
				startActivity(new Intent(mContext, FirstActivity.class));
			}
			finish();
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
		// Only network-level failures get this fixed message; server rejections show the server's
		// own text.
		XtomToastUtil.showShortToast(mContext, "登录失败，请检查网络");
	}

}
