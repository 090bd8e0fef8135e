/*
 * Turns a reply into a HemaArrayResult of CashGet models. The only constructor takes the
 * MyHttpInformation and the parameter map, and nothing else shapes the request.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.CashGet;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class CashGetNetTask extends MyNetTask {
    public CashGetNetTask(MyHttpInformation information, HashMap<String, String> params) {
        super(information, params);
    }
    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    private class Result extends HemaArrayResult<CashGet> {
        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public CashGet parse(JSONObject jobject) throws DataParseException {
            return new CashGet(jobject);
        }

    }

}
