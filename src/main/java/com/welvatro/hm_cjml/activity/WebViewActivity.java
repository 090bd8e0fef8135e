/*
 * Shows a web page whose title and address come from the "Title" and "URL" extras. getExras stores
 * them, setListener puts the title in the header, and onCreate loads the address once
 * super.onCreate has returned. The back button closes the screen. The network callbacks are empty
 * because this screen sends no requests.
 */
package com.welvatro.hm_cjml.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.view.HemaWebView;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;

/**
 * 网页（标题与地址由调用方传入）
 */
public class WebViewActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private HemaWebView webView;
	private String title; // 标题
	private String url; // 网页地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
		// Loaded after super.onCreate, since webView is assigned in findView and url in getExras.
		webView.loadUrl(url);
	}

	@Override
	protected void getExras() {
		// Extra keys are case-sensitive, so callers must use exactly "Title" and "URL".
		title = mIntent.getStringExtra("Title");
		url = mIntent.getStringExtra("URL");
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvTitle = (TextView) findViewById(R.id.tvtitle);
		webView = (HemaWebView) findViewById(R.id.webview);
	}

	@Override
	protected void setListener() {
		tvTitle.setText(title);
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

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {

	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

	}

}
