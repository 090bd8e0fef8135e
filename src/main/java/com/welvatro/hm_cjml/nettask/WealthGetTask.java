/*
 * Turns a reply into a HemaArrayResult of WealthGet models. parse wraps the JSON reply in the
 * private Result, and Result's parse builds a WealthGet from each object it is given.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.WealthGet;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class WealthGetTask extends MyNetTask {
    public WealthGetTask(MyHttpInformation info, HashMap<String, String> protocol) {
        super(info, protocol);
    }

    public WealthGetTask(MyHttpInformation info,
                            HashMap<String, String> protocol, HashMap<String, String> imgmap) {
        super(info, protocol, imgmap);
    }

    /**
     * Each call makes a fresh Result from the whole reply; this class adds no fields to hold
     * parsed state.
     */
    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    private class Result extends HemaArrayResult<WealthGet> {
        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public WealthGet parse(JSONObject jobject)
                throws DataParseException {
            return new WealthGet(jobject);
        }

    }
}
