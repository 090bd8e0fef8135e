/*
 * Reads the success flag, message and error code that every server reply carries; subclasses read
 * infor themselves.
 */
package com.welvatro.hm_FrameWork.result;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 服务器返回的基本结果：{"success":true|false,"msg":"…","error_code":0,"infor":…}
 */
public class HemaBaseResult extends XtomObject {
	private boolean success;
	private String msg;
	private int error_code;

	public HemaBaseResult(JSONObject jsonObject) throws DataParseException {
		try {
			// success is required, and a missing or non-boolean value fails the whole parse.
			// error_code falls back to 0 when absent.
			success = jsonObject.getBoolean("success");
			msg = get(jsonObject, "msg");
			error_code = jsonObject.optInt("error_code");
		} catch (JSONException e) {
			throw new DataParseException(e);
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public int getError_code() {
		return error_code;
	}
}
