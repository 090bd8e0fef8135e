/*
 * Base activity that gives each page shared setup, dialogs and network callbacks. onCreate
 * registers the activity with XtomActivityManager and fills the protected fields. It then calls
 * getExras, findView and setListener in that order, so a subclass must set its content view before
 * calling super.onCreate or findView finds nothing. getNetWorker builds one worker per activity on
 * first use and attaches a listener that forwards each worker event to the matching abstract
 * callback. onDestroy dismisses any dialog still showing and unregisters the activity.
 */
package com.welvatro.hm_FrameWork;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import xtom.frame.XtomActivityManager;
import xtom.frame.image.load.XtomImageWorker;

/**
 * 框架的activity基类。子类先 setContentView 再调用 super.onCreate，
 * 之后依次执行 getExras()、findView()、setListener()。
 * 网络请求的结果经 getNetWorker() 回到 callBeforeDataBack … callAfterDataBack 和三个结果回调之一。
 */
public abstract class HemaActivity extends Activity {
	protected Activity mContext;
	protected Intent mIntent;
	protected XtomImageWorker imageWorker;
	protected InputMethodManager mInputMethodManager;
	/**
	 * Null until the first getNetWorker call creates it.
	 */
	private HemaNetWorker netWorker;
	/**
	 * Created on the first showProgressDialog and reused, so later calls only change its message.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Keeps the latest text dialog so a new one can replace it and onDestroy can dismiss it.
	 */
	private AlertDialog textDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the subclass hooks run; onDestroy removes it again.
		XtomActivityManager.add(this);
		mContext = this;
		mIntent = getIntent();
		imageWorker = new XtomImageWorker(this);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// These hooks run after the fields above are set, so subclasses may use mContext, mIntent,
		// imageWorker and mInputMethodManager inside them.
		getExras();
		findView();
		setListener();
	}

	@Override
	protected void onDestroy() {
		// Dialogs still showing are dismissed here, while the activity's window still exists.
		cancelProgressDialog();
		if (textDialog != null) {
			textDialog.dismiss();
		}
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

	/** 自动登录失败（验证失败，错误码102）；返回true表示已处理 */
	public boolean onAutoLoginFailed(HemaNetWorker netWorker, HemaNetTask netTask, int totalCount,
			HemaBaseResult baseResult) {
		// Returning false makes the worker go on to callBackForServerFailed for error code 102.
		return false;
	}

	/** 创建网络请求执行者 */
	protected HemaNetWorker initNetWorker() {
		// Override to supply another worker; getNetWorker calls this at most once per activity.
		return new HemaNetWorker(this);
	}

	public HemaNetWorker getNetWorker() {
		if (netWorker == null) {
			// The worker is cached, and its listener is attached at the same time, so every task
			// run through it reports back to this activity.
			netWorker = initNetWorker();
			netWorker.setOnTaskExecuteListener(new NetTaskExecuteListener());
		}
		return netWorker;
	}

	/**
	 * Maps worker events onto this activity's callbacks. Most methods pass only the task and
	 * result on, while onAutoLoginFailed passes every argument and returns the activity's answer.
	 */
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
			return HemaActivity.this.onAutoLoginFailed(netWorker, task, totalCount, baseResult);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to onKeyBack, whose return value decides whether the event counts as
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return onKeyBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 返回键 */
	protected boolean onKeyBack() {
		// By default the page closes and the key is consumed.
		finish();
		return true;
	}

	/** 结束页面并使用指定动画 */
	public void finish(int enterAnim, int exitAnim) {
		finish();
		// Called after finish so the given animations replace the default exit transition.
		overridePendingTransition(enterAnim, exitAnim);
	}

	public void showProgressDialog(String text) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// Not cancelable, so the back key cannot dismiss it; callers close it with
			// cancelProgressDialog.
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(text);
		// The dialog is not shown on an activity that is already finishing.
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void showProgressDialog(int resId) {
		showProgressDialog(getString(resId));
	}

	public void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/** 显示提示文字 */
	public void showTextDialog(String text) {
		// Nothing is shown once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		// Only one text dialog is kept, so an earlier one is dismissed before it is replaced.
		if (textDialog != null) {
			textDialog.dismiss();
		}
		textDialog = new AlertDialog.Builder(this).setMessage(text)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public boolean isNull(String str) {
		return HemaUtil.isNull(str);
	}

	public void log_i(String msg) {
		// The tag is the runtime subclass name, so each log line shows which page wrote it.
		Log.i(getClass().getSimpleName(), msg);
	}

	public void log_e(String msg) {
		Log.e(getClass().getSimpleName(), msg);
	}
}
