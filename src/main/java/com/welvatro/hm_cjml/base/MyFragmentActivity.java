/*
 * Base class for activities that host fragments, with the same request handling as MyFragment.
 * onCreate registers the activity with XtomActivityManager, stores itself in mContext, and calls
 * getExras, findView and setListener in that order, so subclasses read their intent data before
 * views are looked up. A MyNetWorker created on first use reports every request's phases to the
 * five callbacks. onDestroy closes the dialog and unregisters the activity.
 */
package com.welvatro.hm_cjml.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import xtom.frame.XtomActivityManager;

/**
 * 含fragment的activity基类，与 MyActivity 相同的用法：子类先 setContentView 再调用 super.onCreate，
 * 之后依次执行 getExras()、findView()、setListener()；网络请求的结果回到五个回调。
 */
public abstract class MyFragmentActivity extends FragmentActivity {
	protected Activity mContext;
	private MyNetWorker netWorker;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The subclass must call setContentView before super.onCreate, because findView runs
		// inside this method and needs the layout in place.
		super.onCreate(savedInstanceState);
		XtomActivityManager.add(this);
		mContext = this;
		getExras();
		findView();
		setListener();
	}

	@Override
	protected void onDestroy() {
		cancelProgressDialog();
		// Mirrors the XtomActivityManager.add call made in onCreate.
		XtomActivityManager.remove(this);
		super.onDestroy();
	}

	/** 获取传参 */
	protected abstract void getExras();

	/** 初始化控件 */
	protected abstract void findView();

	/** 设置监听 */
	protected abstract void setListener();

	/** 请求开始 */
	protected abstract void callBeforeDataBack(HemaNetTask netTask);

	/** 请求结束（返回数据之后，结果回调之前） */
	protected abstract void callAfterDataBack(HemaNetTask netTask);

	/** 服务器返回成功 */
	protected abstract void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult);

	/** 服务器返回失败 */
	protected abstract void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult);

	/** 获取数据失败（网络异常或数据解析异常） */
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
	}

	public MyNetWorker getNetWorker() {
		if (netWorker == null) {
			netWorker = new MyNetWorker(this);
			// Created on first use, with one listener shared by all requests this activity makes.
			netWorker.setOnTaskExecuteListener(new NetTaskExecuteListener());
		}
		return netWorker;
	}

	private class NetTaskExecuteListener implements HemaNetWorker.OnTaskExecuteListener {
		@Override
		public void onPreExecute(HemaNetWorker netWorker, HemaNetTask task) {
			callBeforeDataBack(task);
		}

		@Override
		public void onPostExecute(HemaNetWorker netWorker, HemaNetTask task) {
			callAfterDataBack(task);
		}

		@Override
		public void onServerSuccess(HemaNetWorker netWorker, HemaNetTask task, HemaBaseResult baseResult) {
			callBackForServerSuccess(task, baseResult);
		}

		@Override
		public void onServerFailed(HemaNetWorker netWorker, HemaNetTask task, HemaBaseResult baseResult) {
			callBackForServerFailed(task, baseResult);
		}

		@Override
		public void onExecuteFailed(HemaNetWorker netWorker, HemaNetTask task, int failedType) {
			callBackForGetDataFailed(task, failedType);
		}

		@Override
		public boolean onAutoLoginFailed(HemaNetWorker netWorker, HemaNetTask task, int totalCount,
				HemaBaseResult baseResult) {
			// Returns false for a failed automatic login, the same as MyFragment.
			return false;
		}
	}

	public void showProgressDialog(String text) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(text);
		// Skipped when the activity is finishing, because its window is going away. The message is
		// set either way.
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
