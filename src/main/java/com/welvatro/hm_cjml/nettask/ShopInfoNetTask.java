/*
 * Turns a reply into a HemaArrayResult of ShopInfo models. parse wraps the JSON reply in the
 * private Result, which builds a ShopInfo from each object handed to it.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.ShopInfo;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ShopInfoNetTask extends MyNetTask {
	public ShopInfoNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
		super(info, protocol);
	}
	
	public ShopInfoNetTask(MyHttpInformation info,
                           HashMap<String, String> protocol, HashMap<String, String> imgmap) {
		super(info, protocol, imgmap);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new Result(jobject);
	}
	
	private class Result extends HemaArrayResult<ShopInfo>{

		public Result(JSONObject jobject) throws DataParseException {
			super(jobject);
		}

		/**
		 * Nothing is caught here, so anything the ShopInfo constructor throws goes straight to the
		 * caller.
		 */
		@Override
		public ShopInfo parse(JSONObject jobject)
				throws DataParseException {
			return new ShopInfo(jobject);
		}
		
	}
}
