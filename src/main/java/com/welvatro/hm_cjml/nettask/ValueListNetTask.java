/*
 * Turns a reply into a HemaArrayResult of ValueList models. parse wraps the reply in the private
 * Result, which maps each JSON object it receives to a ValueList.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.ValueList;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ValueListNetTask extends MyNetTask {
    public ValueListNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
        super(info, protocol);
    }

    /**
     * Also passes an imgmap map to MyNetTask; how that map is used is left to the base class.
     */
    public ValueListNetTask(MyHttpInformation info,
                            HashMap<String, String> protocol, HashMap<String, String> imgmap) {
        super(info, protocol, imgmap);
    }

    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    private class Result extends HemaArrayResult<ValueList> {
        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public ValueList parse(JSONObject jobject)
                throws DataParseException {
            return new ValueList(jobject);
        }

    }
}
