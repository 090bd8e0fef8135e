/*
 * Shows a screen of app information whose three rows each open WebViewActivity with a title and a
 * page address. The address is the server web-service base from the application's system init info
 * plus a fixed path per page. The back button finishes the screen. The screen sends no network
 * requests, so none of its response callbacks has anything to handle.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.base.MyApplication;

/**
 * 软件介绍
 * 
 */
public class SoftWareActivity extends MyActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private View v0; // 关于我们
	private View v1; // 使用说明
	private View v2; // 注册协议
	private ImageView imgLogo; // logo
	
	/**
	 * The screen reads no intent extras.
	 */
	@Override
	protected void getExras() {
		
	}

	@Override
	protected void findView() {
		this.imgBack = (ImageView) this.findViewById(R.id.img_back);
		this.imgLogo = (ImageView)this.findViewById(R.id.imgLogo);
		this.tvTitle = (TextView) this.findViewById(R.id.tvtitle);
		this.v0 = this.findViewById(R.id.v0);
		this.v1 = this.findViewById(R.id.v1);
		this.v2 = this.findViewById(R.id.v2);
	}
	@Override
	protected void setListener() {
		// The title text is fixed here rather than taken from the layout.
		this.tvTitle.setText("软件介绍");
		this.imgBack.setOnClickListener(this);
		this.v0.setOnClickListener(this);
		this.v1.setOnClickListener(this);
		this.v2.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_softwareinfo);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finishAc(mContext);
			break;
		case R.id.v0: 
			// The intent variable declared in this case stays in scope for the later cases of the
			// same switch, which assign it again.
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("Title", "关于我们");
			// The web-service base from the init info is joined directly to the page path, so it
			// must end with a separator for the URL to be well formed.
			intent.putExtra("URL", MyApplication.getInstance().getSysInitInfo().getSys_web_service() + "webview/parm/aboutus");
			startActivity(intent);
			// changeAc is called after each startActivity, just as it is after opening search in
			// ShopListActivity.
			changeAc();
			break;
		case R.id.v1: // 使用说明
			intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("Title", "使用说明");
			intent.putExtra("URL", MyApplication.getInstance().getSysInitInfo().getSys_web_service() + "webview/parm/function_intr");
			startActivity(intent);
			changeAc();
			break;
		case R.id.v2: // 注册协议
			intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("Title", "注册协议");
			intent.putExtra("URL", MyApplication.getInstance().getSysInitInfo().getSys_web_service() + "webview/parm/protocal");
			startActivity(intent);
			changeAc();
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
