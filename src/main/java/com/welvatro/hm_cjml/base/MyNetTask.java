/*
 * Builds framework network tasks from a MyHttpInformation endpoint, with file paths defaulting to
 * null when only parameters are given, and returns that endpoint cast back to the enum type.
 */
package com.welvatro.hm_cjml.base;

import com.welvatro.hm_FrameWork.HemaNetTask;

import java.util.HashMap;

/**
 * 自定义网络连接任务
 */
public abstract class MyNetTask extends HemaNetTask {

	public MyNetTask(MyHttpInformation information,
			HashMap<String, String> params) {
		this(information, params, null);
	}

	public MyNetTask(MyHttpInformation information,
			HashMap<String, String> params,
			HashMap<String, String> filePaths) {
		super(information, params, filePaths);
	}

	@Override
	public MyHttpInformation getHttpInformation() {
		return (MyHttpInformation) super.getHttpInformation();
	}
}
