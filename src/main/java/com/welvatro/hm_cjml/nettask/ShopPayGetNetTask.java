/*
 * Turns a reply into a HemaArrayResult of ShopPayGet models. parse wraps the JSON reply in the
 * private Result, and Result's parse makes one ShopPayGet for each JSON object it is passed.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.ShopPayGet;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ShopPayGetNetTask extends MyNetTask {
    public ShopPayGetNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
        super(info, protocol);
    }

    /**
     * Besides info and protocol, also hands MyNetTask an imgmap map. The parsing path is the same
     * for both constructors.
     */
    public ShopPayGetNetTask(MyHttpInformation info,
                             HashMap<String, String> protocol, HashMap<String, String> imgmap) {
        super(info, protocol, imgmap);
    }

    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    private class Result extends HemaArrayResult<ShopPayGet> {
        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public ShopPayGet parse(JSONObject jobject)
                throws DataParseException {
            return new ShopPayGet(jobject);
        }

    }
}
