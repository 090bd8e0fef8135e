/*
 * Builds a HemaArrayResult of CardList models from the reply. The single constructor takes only
 * the information and the parameter map.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.CardList;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class CardListNetTask extends MyNetTask {
    public CardListNetTask(MyHttpInformation information, HashMap<String, String> params) {
        super(information, params);
    }
    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        // The declared return type is Object, so callers must cast the result to reach the
        // CardList items held by Result.
        return new Result(jobject);
    }

    private class Result extends HemaArrayResult<CardList> {

        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public CardList parse(JSONObject jobject) throws DataParseException {
            return new CardList(jobject);
        }

    }

}
