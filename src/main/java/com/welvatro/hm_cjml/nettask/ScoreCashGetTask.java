/*
 * Turns a reply into a HemaArrayResult of plain strings. Instead of a model class, Result's parse
 * reads the "tip" field of each JSON object it receives.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ScoreCashGetTask extends MyNetTask {
    public ScoreCashGetTask(MyHttpInformation info, HashMap<String, String> protocol) {
        super(info, protocol);
    }

    public ScoreCashGetTask(MyHttpInformation info,
                            HashMap<String, String> protocol, HashMap<String, String> imgmap) {
        super(info, protocol, imgmap);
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
            String result = null;
            try {
                // get is inherited from the result base class. A JSONException from it is rethrown
                // as DataParseException, so callers deal only with the one exception type that
                // parse declares.
                result = get(jobject, "tip");
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
            return result;
        }

    }
}
