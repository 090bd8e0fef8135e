/*
 * Base activity that supplies the app's MyNetWorker and MyApplication through covariant casts. It
 * ends every activity when auto-login fails on the first try with error code 102. It also applies
 * slide-in and slide-out transition animations, keeps the city name and id in shared preferences,
 * and hides the soft keyboard.
 */
package com.welvatro.hm_cjml.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.welvatro.hm_FrameWork.HemaActivity;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.R;

import xtom.frame.XtomActivityManager;
import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * activity基类
 */
public abstract class MyActivity extends HemaActivity {
	// 隐藏状态栏
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void hideTitleBar() {
		Window window = getWindow();
		// Makes the status bar translucent so content can draw beneath it; this needs KitKat or
		// later.
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	@Override
	protected HemaNetWorker initNetWorker() {
		// Factory hook for the framework; getNetWorker's cast relies on this returning a
		// MyNetWorker.
		return new MyNetWorker(mContext);
	}

	@Override
	public MyNetWorker getNetWorker() {
		return (MyNetWorker) super.getNetWorker();
	}

	@Override
	public MyApplication getApplicationContext() {
		return (MyApplication) super.getApplicationContext();
	}

	@Override
	public boolean onAutoLoginFailed(HemaNetWorker netWorker,
			HemaNetTask netTask, int totalCount, HemaBaseResult baseResult) {
		// Only error 102 on the first attempt (totalCount 0) is handled, by closing every
		// activity; other cases return false.
		if (totalCount == 0 && baseResult.getError_code() == 102) {// 验证失败,被迫下线
			XtomActivityManager.finishAll();
			return true;
		}
		return false;
	}



	public void finishAc(Context context) {//结束页面时aty的效果
		((HemaActivity) context).finish();
		// Must run right after finish so the closing screen slides out to the right.
		overridePendingTransition(R.anim.none, R.anim.right_out);
	}

	public void changeAc() {//进入页面时的aty效果
		// Call right after starting an activity so the new screen slides in from the right.
		overridePendingTransition(R.anim.right_in, R.anim.none);
	}

	@Override
	protected boolean onKeyBack() {
		finish(R.anim.none, R.anim.right_out);//结束页面的aty动画效果
		return super.onKeyBack();
	}

	/*******************************************************************/
	/**
	 * 基本方法
	 *
	 * @param city_name
	 */
	public void saveCityName(String city_name) {
		// Stored under the key "city_name", which getCityName reads back.
		XtomSharedPreferencesUtil.save(this, "city_name", city_name);
	}

	public String getCityName() {
		return XtomSharedPreferencesUtil.get(this, "city_name");
	}

	public void saveCityId(String city_id) {
		XtomSharedPreferencesUtil.save(this, "city_id", city_id);
	}

	public String getCityId() {
		return XtomSharedPreferencesUtil.get(this, "city_id");
	}

	//隐藏软键盘
	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) (mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		View focus = getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from.
		if (focus == null) {
			return;
		}
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}
}
