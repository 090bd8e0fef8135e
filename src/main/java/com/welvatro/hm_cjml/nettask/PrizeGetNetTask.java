/*
 * Turns a reply into a HemaArrayResult of PrizeGet models. parse wraps the JSON reply in the
 * private Result, whose parse creates one PrizeGet for each JSON object it is given.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.PrizeGet;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class PrizeGetNetTask extends MyNetTask {
    public PrizeGetNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
        super(info, protocol);
    }

    /**
     * Also gives MyNetTask an imgmap map; otherwise the task behaves like the two-argument form.
     */
    public PrizeGetNetTask(MyHttpInformation info,
                           HashMap<String, String> protocol, HashMap<String, String> imgmap) {
        super(info, protocol, imgmap);
    }

    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    private class Result extends HemaArrayResult<PrizeGet> {
        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public PrizeGet parse(JSONObject jobject) throws DataParseException {
            return new PrizeGet(jobject);
        }

    }
}
