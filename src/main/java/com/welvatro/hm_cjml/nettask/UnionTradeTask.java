/*
 * Turns a reply into a HemaArrayResult of UnionTrade models. parse wraps the JSON reply in the
 * private Result, whose parse builds one UnionTrade from each JSON object passed to it.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.UnionTrade;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class UnionTradeTask extends MyNetTask {
    public UnionTradeTask(MyHttpInformation info, HashMap<String, String> protocol) {
        super(info, protocol);
    }

    public UnionTradeTask(MyHttpInformation info,
                          HashMap<String, String> protocol, HashMap<String, String> imgmap) {
        super(info, protocol, imgmap);
    }

    /**
     * Declared to return Object, but the value is always a Result, which callers can reach only
     * through its HemaArrayResult base.
     */
    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    private class Result extends HemaArrayResult<UnionTrade> {
        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public UnionTrade parse(JSONObject jobject)
                throws DataParseException {
            return new UnionTrade(jobject);
        }

    }
}
