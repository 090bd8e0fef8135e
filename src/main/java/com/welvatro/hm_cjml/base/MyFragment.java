/*
 * Base class for fragments that build their view once and fetch data through one net worker. The
 * calls come in a fixed order. The subclass sets the layout id, then onCreate inflates the layout
 * and runs findView and setListener. onCreateView returns that same view every time, first
 * detaching it if it still has a parent. getNetWorker creates one MyNetWorker on first use, and
 * its listener forwards each request phase to the abstract callbacks. onDestroy detaches that
 * listener and closes the progress dialog.
 */
package com.welvatro.hm_cjml.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

/**
 * fragment基类。子类先 setContentView 再调用 super.onCreate，
 * super.onCreate 加载布局后依次执行 findView()、setListener()；onCreateView 返回该布局。
 * 网络请求的结果经 getNetWorker() 回到 callBeforeDataBack … callAfterDataBack 和三个结果回调之一。
 */
public abstract class MyFragment extends Fragment {
	private int contentViewId;
	private View rootView;
	private MyNetWorker netWorker;
	private ProgressDialog progressDialog;

	/** 设置布局，须在 super.onCreate 之前调用 */
	public void setContentView(int layoutResID) {
		contentViewId = layoutResID;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating against a throwaway FrameLayout with attachToRoot false gives the root view
		// its layout params from the XML without attaching it anywhere. contentViewId must be set
		// before this line runs; if it is still 0, inflate throws a resource-not-found error.
		rootView = LayoutInflater.from(getActivity()).inflate(contentViewId,
				new FrameLayout(getActivity()), false);
		// findView runs before the fragment has a container, so subclasses must look up views
		// through this class's findViewById, which searches rootView.
		findView();
		setListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 同一布局在页面重建视图时再次返回，先从原父布局移除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		cancelProgressDialog();
		if (netWorker != null) {
			// Clearing the listener means the worker no longer holds a reference to this
			// fragment's callbacks once the fragment is destroyed.
			netWorker.setOnTaskExecuteListener(null);
		}
		super.onDestroy();
	}

	public View findViewById(int id) {
		return rootView.findViewById(id);
	}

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
			netWorker = new MyNetWorker(getActivity());
			// One worker per fragment: every request made through getNetWorker shares this
			// listener, so the callbacks tell requests apart by the task they receive.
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
			// Returns false for a failed automatic login on every task, with no fragment-specific
			// handling.
			return false;
		}
	}

	public void showProgressDialog(String text) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			// With cancelable false, neither the back key nor a tap outside closes the dialog;
			// only cancelProgressDialog does.
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(text);
		// Showing a dialog on a finishing activity can fail with a window error, so the show is
		// skipped then. The message is still updated.
		if (!getActivity().isFinishing()) {
			progressDialog.show();
		}
	}

	public void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void log_e(String msg) {
		// Tags the log line with the concrete subclass name, so each fragment's errors can be
		// filtered separately.
		Log.e(getClass().getSimpleName(), msg);
	}
}
