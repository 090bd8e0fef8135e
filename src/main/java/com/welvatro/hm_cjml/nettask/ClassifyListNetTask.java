/*
 * Parses a reply into a HemaArrayResult of ClassifyList models. The single constructor forwards
 * the information and the parameter map to MyNetTask.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.ClassifyList;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ClassifyListNetTask extends MyNetTask {

	public ClassifyListNetTask(MyHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new Result(jobject);
	}

	/**
	 * Non-static inner subclass whose override fixes the element type to ClassifyList, building
	 * one instance per JSONObject.
	 */
	private class Result extends HemaArrayResult<ClassifyList> {

		public Result(JSONObject jobject) throws DataParseException {
			super(jobject);
		}

		@Override
		public ClassifyList parse(JSONObject jobject) throws DataParseException {
			return new ClassifyList(jobject);
		}

	}

}
