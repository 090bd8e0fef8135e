/*
 * Turns a reply into a HemaArrayResult of ScoreGet models. parse wraps the JSON reply in the
 * private Result, and Result maps each JSON object it gets to a ScoreGet.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.ScoreGet;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ScoreGetNetTask extends MyNetTask {
	public ScoreGetNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
		super(info, protocol);
	}
	
	public ScoreGetNetTask(MyHttpInformation info,
                           HashMap<String, String> protocol, HashMap<String, String> imgmap) {
		super(info, protocol, imgmap);
	}

	/**
	 * Nothing is parsed in the task itself; all reading of the reply happens in Result and its
	 * base class.
	 */
	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new Result(jobject);
	}
	
	private class Result extends HemaArrayResult<ScoreGet>{

		public Result(JSONObject jobject) throws DataParseException {
			super(jobject);
		}

		@Override
		public ScoreGet parse(JSONObject jobject)
				throws DataParseException {
			return new ScoreGet(jobject);
		}
		
	}
}
