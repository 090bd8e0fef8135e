/*
 * Turns a reply into a HemaArrayResult of O2OrderGet models. parse wraps the reply in the private
 * Result, whose parse maps a single JSON object to an O2OrderGet.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.O2OrderGet;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class OrderGetNetTask extends MyNetTask {
	public OrderGetNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
		super(info, protocol);
	}
	
	public OrderGetNetTask(MyHttpInformation info,
                           HashMap<String, String> protocol, HashMap<String, String> imgmap) {
		super(info, protocol, imgmap);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new Result(jobject);
	}
	
	/**
	 * Non-static inner class, so each Result keeps a reference to the task that created it. Only
	 * the item type differs from the other array tasks.
	 */
	private class Result extends HemaArrayResult<O2OrderGet>{

		public Result(JSONObject jobject) throws DataParseException {
			super(jobject);
		}

		@Override
		public O2OrderGet parse(JSONObject jobject)
				throws DataParseException {
			return new O2OrderGet(jobject);
		}
		
	}
}
