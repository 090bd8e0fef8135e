/*
 * Wraps the reply of a request, built from parameters and optionally a file map, in a
 * HemaBaseResult; parsing goes no further than that base result.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ClientVerifyTask extends MyNetTask {
	public ClientVerifyTask(MyHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	public ClientVerifyTask(MyHttpInformation information,
			HashMap<String, String> params, HashMap<String, String> fileparams) {
		super(information, params, fileparams);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		// A DataParseException from the HemaBaseResult constructor is passed to the caller as
		// declared.
		return new HemaBaseResult(jobject);
	}
}
