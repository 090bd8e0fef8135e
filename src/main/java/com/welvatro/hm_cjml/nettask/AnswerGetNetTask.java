/*
 * Turns a reply into a HemaArrayResult of AnswerGet models. Both constructors only forward to
 * MyNetTask, so what is sent is decided by the caller's MyHttpInformation and maps, not by this
 * class.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.AnswerGet;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class AnswerGetNetTask extends MyNetTask {
    public AnswerGetNetTask(MyHttpInformation information, HashMap<String, String> params) {
        super(information, params);
    }

    public AnswerGetNetTask(MyHttpInformation information,
                             HashMap<String, String> params, HashMap<String, String> imageparams) {
        super(information, params, imageparams);
    }

    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    private class Result extends HemaArrayResult<AnswerGet> {

        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public AnswerGet parse(JSONObject jobject) throws DataParseException {
            return new AnswerGet(jobject);
        }


    }
}
