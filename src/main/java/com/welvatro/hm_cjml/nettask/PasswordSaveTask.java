/*
 * Sends a request through MyNetTask and turns the reply into a bare HemaBaseResult. Unlike the
 * array tasks, there is no inner Result class and no model built per item.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class PasswordSaveTask extends MyNetTask {

	public PasswordSaveTask(MyHttpInformation info, HashMap<String, String> protocol) {
		super(info, protocol);
	}
	
	public PasswordSaveTask(MyHttpInformation info,
                            HashMap<String, String> protocol, HashMap<String, String> imgmap) {
		super(info, protocol, imgmap);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new HemaBaseResult(jobject);
	}
	
}
