/*
 * Sends a request, optionally with a file parameter map, and reads the reply as a HemaArrayResult
 * of plain strings. Each element is the value found under the key token.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ClientAddTask extends MyNetTask {
    public ClientAddTask(MyHttpInformation information, HashMap<String, String> params) {
        super(information, params);
    }

    public ClientAddTask(MyHttpInformation information,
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
            // get is inherited from the base result. Any JSONException it throws is rewrapped as
            // DataParseException, because that is the only checked exception this overriding parse
            // is allowed to declare.
            try {
                return get(jobject, "token");
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }

    }

}
