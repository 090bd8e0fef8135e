/*
 * Wraps a server reply in a HemaArrayResult of AlipayTrade models. The task can be built with only
 * request parameters, or with an extra map that is passed through to MyNetTask as imageparams.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.AlipayTrade;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class AlipayTradeTask extends MyNetTask {

	public AlipayTradeTask(MyHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	/**
	 * The second map goes to the three-argument MyNetTask constructor; this class itself never
	 * reads it.
	 */
	public AlipayTradeTask(MyHttpInformation information,
			HashMap<String, String> params, HashMap<String, String> imageparams) {
		super(information, params, imageparams);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new Result(jobject);
	}

	private class Result extends HemaArrayResult<AlipayTrade> {

		public Result(JSONObject jobject) throws DataParseException {
			super(jobject);
		}

		@Override
		public AlipayTrade parse(JSONObject jobject) throws DataParseException {
			return new AlipayTrade(jobject);
		}

	}
}
