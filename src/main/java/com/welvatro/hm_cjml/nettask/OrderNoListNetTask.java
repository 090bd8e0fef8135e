/*
 * Turns a reply into a HemaArrayResult of OutNoList models. parse wraps the reply in the private
 * Result, which maps one JSON object to one OutNoList.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.OutNoList;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class OrderNoListNetTask extends MyNetTask {
    public OrderNoListNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
        super(info, protocol);
    }

    public OrderNoListNetTask(MyHttpInformation info,
                              HashMap<String, String> protocol, HashMap<String, String> imgmap) {
        super(info, protocol, imgmap);
    }

    /**
     * Returns Object while Result is private, so callers must cast to the base result type to read
     * the parsed items.
     */
    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    private class Result extends HemaArrayResult<OutNoList> {
        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public OutNoList parse(JSONObject jobject)
                throws DataParseException {
            return new OutNoList(jobject);
        }

    }
}
