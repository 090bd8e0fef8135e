/*
 * Takes a feedback text from the user and sends it to the server, closing the screen once the
 * server accepts it. The submit icon checks the trimmed text first and then calls
 * getNetWorker().FeedBack. Only callBackForServerSuccess acts on the reply; the other callbacks
 * are empty.
 */
package com.welvatro.hm_cjml.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaUtil;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;
import com.welvatro.hm_cjml.base.MyHttpInformation;

import xtom.frame.util.XtomToastUtil;

/**
 * 意见反馈
 * 
 */
public class FeedBackActivity extends MyActivity implements View.OnClickListener {
	/**
	 * imgHand acts as the submit button; its clicks go to onClick.
	 */
	private ImageView imgBack, imgHand;
	private TextView tvTitle;
	private EditText edcontent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		MyHttpInformation information = (MyHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ADVICE_ADD:
			// The screen is closed first, and the success toast is then shown through mContext.
			finishAc(mContext);
			XtomToastUtil.showShortToast(mContext, "反馈成功");
			break;

		}
	}

	/**
	 * A failed request leaves the screen open with the text kept, and this class shows no message
	 * for it.
	 */
	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedCode) {
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgHand = (ImageView) findViewById(R.id.imgHand);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		edcontent = (EditText) findViewById(R.id.edcontent);
	}

	@Override
	protected void setListener() {
		imgBack.setOnClickListener(this);
		tvTitle.setText("意见反馈");
		imgHand.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.imgHand:
			// The input is trimmed before the check, so text made only of spaces is refused with a
			// prompt and nothing is sent.
			if (isNull(edcontent.getText().toString().trim())) {
				XtomToastUtil.showShortToast(mContext, "请填写相关意见和建议");
				return;
			}
			// Sends the same trimmed text together with the current user's token, a fixed "2", the
			// app version from HemaUtil, and the device model and Android release from Build.
			getNetWorker().FeedBack(
					MyApplication.getInstance().getCurrentUser().getToken(),
					edcontent.getText().toString().trim(), "2",
					HemaUtil.getAppVersionForSever(mContext), Build.MODEL,
					Build.VERSION.RELEASE);
			break;
		}
	}
}
