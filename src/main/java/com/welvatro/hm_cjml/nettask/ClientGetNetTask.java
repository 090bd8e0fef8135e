/*
 * Parses a reply into a HemaArrayResult of ClientGet models. The optional third constructor
 * argument is forwarded to MyNetTask as imageparams and is not otherwise used here.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.ClientGet;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ClientGetNetTask extends MyNetTask {
	public ClientGetNetTask(MyHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	public ClientGetNetTask(MyHttpInformation information,
			HashMap<String, String> params, HashMap<String, String> imageparams) {
		super(information, params, imageparams);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new Result(jobject);
	}

	private class Result extends HemaArrayResult<ClientGet> {

		public Result(JSONObject jobject) throws DataParseException {
			super(jobject);
		}

		@Override
		public ClientGet parse(JSONObject jobject) throws DataParseException {
			return new ClientGet(jobject);
		}

	}
}
