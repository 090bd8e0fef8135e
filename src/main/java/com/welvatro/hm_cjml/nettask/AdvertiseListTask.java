/*
 * Follows the same request-and-parse shape as the other list tasks: parse wraps the reply JSON in
 * the inner Result, a HemaArrayResult whose element hook creates Advertise models.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.Advertise;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class AdvertiseListTask extends MyNetTask {
	public AdvertiseListTask(MyHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new Result(jobject);
	}

	private class Result extends HemaArrayResult<Advertise> {

		public Result(JSONObject jobject) throws DataParseException {
			super(jobject);
		}

		@Override
		public Advertise parse(JSONObject jobject) throws DataParseException {
			return new Advertise(jobject);
		}

	}
}
