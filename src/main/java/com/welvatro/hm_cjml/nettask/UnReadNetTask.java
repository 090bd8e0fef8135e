/*
 * Turns a reply into a HemaArrayResult of strings. For each JSON object it gets, Result builds a
 * Num and keeps only what getNum returns.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.Num;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * Only a two-argument constructor exists, so this task cannot be given an imgmap map.
 */
public class UnReadNetTask extends MyNetTask {
	public UnReadNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
		super(info, protocol);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new Result(jobject);
	}
	
	private class Result extends HemaArrayResult<String>{

		public Result(JSONObject jobject) throws DataParseException {
			super(jobject);
		}

		@Override
		public String parse(JSONObject jobject)
				throws DataParseException {
			return new Num(jobject).getNum();
		}
		
	}
}
