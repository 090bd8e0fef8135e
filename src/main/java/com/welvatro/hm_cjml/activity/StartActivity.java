/*
 * Runs system initialization at launch. onCreate sends the init request; on success, the first
 * SysInitInfo of the reply is stored on the application, FirstActivity starts and this screen
 * finishes. On a server error or a connection failure, a toast is shown and the screen stays open
 * with no retry.
 */
package com.welvatro.hm_cjml.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.base.MyActivity;
import com.welvatro.hm_cjml.model.SysInitInfo;

import xtom.frame.util.XtomToastUtil;

/**
 * 启动页：系统初始化，取得服务器地址等系统信息，然后进入首页
 */
public class StartActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_start);
		super.onCreate(savedInstanceState);
		getNetWorker().init();
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		// The unchecked cast assumes each success here is the init reply, which is the only
		// request this screen sends.
		SysInitInfo info = ((HemaArrayResult<SysInitInfo>) baseResult).getObjects().get(0);
		getApplicationContext().setSysInitInfo(info);
		startActivity(new Intent(mContext, FirstActivity.class));
		// Finishing removes the launch screen from the back stack, so Back from the home screen
		// does not return here.
		finish();
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		XtomToastUtil.showShortToast(mContext, baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		XtomToastUtil.showShortToast(mContext, "网络连接失败，请稍后再试");
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
	}
}
