/*
 * Sends a request, optionally with a file map, and reads the reply as a HemaArrayResult of
 * strings. Each element is the value stored under the key temp_token.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class CodeVerifyTask extends MyNetTask {
    public CodeVerifyTask(MyHttpInformation information, HashMap<String, String> params) {
        super(information, params);
    }

    public CodeVerifyTask(MyHttpInformation information,
                          HashMap<String, String> params, HashMap<String, String> fileparams) {
        super(information, params, fileparams);
    }

    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    private class Result extends HemaArrayResult<String> {

        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public String parse(JSONObject jobject) throws DataParseException {
            // The inherited get reads the key. A JSONException is rewrapped as DataParseException
            // because the overridden signature allows no other checked exception, so callers
            // handle a single failure type.
            try {
                return get(jobject, "temp_token");
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }

    }

}
