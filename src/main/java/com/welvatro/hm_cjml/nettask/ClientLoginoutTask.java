/*
 * Sends a request, with or without a file map, and wraps its reply in a plain HemaBaseResult. No
 * model objects are built, so callers get only what the base result reads from the JSON.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ClientLoginoutTask extends MyNetTask {
    public ClientLoginoutTask(MyHttpInformation information, HashMap<String, String> params) {
        super(information, params);
    }

    public ClientLoginoutTask(MyHttpInformation information,
                              HashMap<String, String> params, HashMap<String, String> fileparams) {
        super(information, params, fileparams);
    }
    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new HemaBaseResult(jobject);
    }

}
