/*
 * Turns a reply into a HemaArrayResult of User models. parse wraps the JSON reply in the private
 * Result, and Result builds a User from each JSON object it receives.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.User;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ThirdSaveTask extends MyNetTask {
	public ThirdSaveTask(MyHttpInformation info, HashMap<String, String> protocol) {
		super(info, protocol);
	}
	
	public ThirdSaveTask(MyHttpInformation info,
                         HashMap<String, String> protocol, HashMap<String, String> imgmap) {
		super(info, protocol, imgmap);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new Result(jobject);
	}
	
	private class Result extends HemaArrayResult<User>{

		public Result(JSONObject jobject) throws DataParseException {
			super(jobject);
		}

		/**
		 * Returns a new User on every call; no instance is reused between items.
		 */
		@Override
		public User parse(JSONObject jobject)
				throws DataParseException {
			return new User(jobject);
		}
		
	}
}
