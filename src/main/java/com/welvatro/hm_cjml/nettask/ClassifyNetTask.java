/*
 * Works the same way as the ClassifyList task, but produces a HemaArrayResult of Classify models
 * instead.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.Classify;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ClassifyNetTask extends MyNetTask {
	public ClassifyNetTask(MyHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		// A new Result is created on every call, so parsing the same reply twice yields two
		// independent result objects.
		return new Result(jobject);
	}

	private class Result extends HemaArrayResult<Classify> {
		public Result(JSONObject jobject) throws DataParseException {
			super(jobject);
		}

		@Override
		public Classify parse(JSONObject jobject) throws DataParseException {
			return new Classify(jobject);
		}

	}
}
