/*
 * Turns a reply into a HemaArrayResult of SysOrderList models. parse wraps the reply in the
 * private Result, which builds a SysOrderList from each JSON object passed in.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.SysOrderList;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class SYSOrderListNetTask extends MyNetTask {
	public SYSOrderListNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
		super(info, protocol);
	}

    public SYSOrderListNetTask(MyHttpInformation info,
                               HashMap<String, String> protocol, HashMap<String, String> imgmap) {
        super(info, protocol, imgmap);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new Result(jobject);
	}
	
	/**
	 * Each parse call makes a new Result, so separate replies never share a Result instance.
	 */
	private class Result extends HemaArrayResult<SysOrderList>{

		public Result(JSONObject jobject) throws DataParseException {
			super(jobject);
		}

		@Override
		public SysOrderList parse(JSONObject jobject)
				throws DataParseException {
			return new SysOrderList(jobject);
		}
		
	}
}
