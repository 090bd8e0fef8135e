/*
 * Turns a reply into a HemaPageArrayResult of ShopList models. parse wraps the reply in the
 * private Result, which maps each JSON object it receives to a ShopList.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.ShopList;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ShopListNetTask extends MyNetTask {
	public ShopListNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
		super(info, protocol);
	}
	
	public ShopListNetTask(MyHttpInformation info,
                           HashMap<String, String> protocol, HashMap<String, String> imgmap) {
		super(info, protocol, imgmap);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new Result(jobject);
	}
	
	/**
	 * Uses the same page-array base class as the order list task; only the item type ShopList is
	 * set here.
	 */
	private class Result extends HemaPageArrayResult<ShopList>{

		public Result(JSONObject jobject) throws DataParseException {
			super(jobject);
		}

		@Override
		public ShopList parse(JSONObject jobject)
				throws DataParseException {
			return new ShopList(jobject);
		}
		
	}
}
