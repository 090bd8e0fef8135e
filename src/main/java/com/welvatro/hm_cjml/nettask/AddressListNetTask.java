/*
 * Turns the JSON reply of a request, described by a MyHttpInformation and a string parameter map,
 * into a HemaArrayResult of AddressList models.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.AddressList;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class AddressListNetTask extends MyNetTask {

	public AddressListNetTask(MyHttpInformation information, HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new Result(jobject);
	}
	
	private class Result extends HemaArrayResult<AddressList> {

	public Result(JSONObject jobject) throws DataParseException {
		super(jobject);
	}

	@Override
	public AddressList parse(JSONObject jobject) throws DataParseException {
		return new AddressList(jobject);
	}

}

}
