/*
 * Turns the reply into a plain HemaBaseResult, with no item list or model class. Callers get only
 * what that base result reads from the JSON.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class PasswordResetTask extends MyNetTask {

	public PasswordResetTask(MyHttpInformation info, HashMap<String, String> protocol) {
		super(info, protocol);
	}
	
	public PasswordResetTask(MyHttpInformation info,
                             HashMap<String, String> protocol, HashMap<String, String> imgmap) {
		super(info, protocol, imgmap);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new HemaBaseResult(jobject);
	}
	
}
