package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.ImageItems;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 上传文件：参数与文件（参数名 -> 本地路径）一起发送，返回上传后的图片地址（ImageItems）
 */
public class FileUploadTask extends MyNetTask {
	public FileUploadTask(MyHttpInformation information,
			HashMap<String, String> params, HashMap<String, String> files) {
		super(information, params, files);
	}

	@Override
	public Object parse(JSONObject jobject) throws DataParseException {
		return new Result(jobject);
	}

	private class Result extends HemaArrayResult<ImageItems> {

		public Result(JSONObject jobject) throws DataParseException {
			super(jobject);
		}

		@Override
		public ImageItems parse(JSONObject jobject) throws DataParseException {
			return new ImageItems(jobject);
		}
	}
}
