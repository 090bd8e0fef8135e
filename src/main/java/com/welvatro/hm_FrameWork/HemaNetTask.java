/*
 * Holds one request's endpoint description, form parameters and upload files, and leaves it to
 * subclasses to turn the response JSON into a result object. HemaNetWorker reads these getters to
 * build the POST body and calls parse on the reply.
 */
package com.welvatro.hm_FrameWork;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 网络请求任务：接口信息、POST参数、要上传的文件（参数名 -> 本地路径），以及返回数据的解析
 */
public abstract class HemaNetTask {
	private HemaHttpInfomation httpInformation;
	private HashMap<String, String> params;
	private HashMap<String, String> files;

	public HemaNetTask(HemaHttpInfomation httpInformation,
			HashMap<String, String> params, HashMap<String, String> files) {
		this.httpInformation = httpInformation;
		// A null params map becomes an empty one, so getParams never returns null. files stays
		// null when absent, and the worker treats that as having no upload.
		this.params = params == null ? new HashMap<String, String>() : params;
		this.files = files;
	}

	public HemaHttpInfomation getHttpInformation() {
		return httpInformation;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public HashMap<String, String> getFiles() {
		return files;
	}

	/**
	 * 解析服务器返回的数据
	 */
	public abstract Object parse(JSONObject jsonObject) throws DataParseException;
}
