package com.welvatro.hm_cjml.untils;

import android.app.Activity;

/**
 * 延时关闭界面：post 到 Handler 后，到时若仍允许（setCanFinish 未置为 false）则关闭该 Activity
 */
public class FinishRunnable implements Runnable {
	private Activity activity;
	private boolean canFinish = true;

	public FinishRunnable(Activity activity) {
		this.activity = activity;
	}

	public void setCanFinish(boolean canFinish) {
		this.canFinish = canFinish;
	}

	@Override
	public void run() {
		if (canFinish && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
