/*
 * Wraps the reply of its request in a HemaBaseResult and extracts no model data. The optional
 * third map is forwarded to MyNetTask as imageparams.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 获取验证码
 */
public class CodeGetTask extends MyNetTask {

    public CodeGetTask(MyHttpInformation information, HashMap<String, String> params) {
        super(information, params);
    }

    public CodeGetTask(MyHttpInformation information, HashMap<String, String> params, HashMap<String, String> imageparams) {
        super(information, params, imageparams);
    }

    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        // Callers get back an Object and must cast it to HemaBaseResult to inspect the reply.
        return new HemaBaseResult(jobject);
    }

}
