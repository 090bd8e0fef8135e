/*
 * Parses a reply into a HemaPageArrayResult of Shoporgood_list models. The only constructor takes
 * the information and the parameter map, so no file or image map can be attached.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.Shoporgood_list;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class CommendShopNetTask extends MyNetTask {
    public CommendShopNetTask(MyHttpInformation information,
                         HashMap<String, String> params) {
        super(information, params);
    }


    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    /**
     * Paged result subclass. The override below supplies one Shoporgood_list per JSONObject and
     * lets its DataParseException propagate.
     */
    private class Result extends HemaPageArrayResult<Shoporgood_list> {

        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public Shoporgood_list parse(JSONObject jobject) throws DataParseException {
            return new Shoporgood_list(jobject);
        }

    }
}
