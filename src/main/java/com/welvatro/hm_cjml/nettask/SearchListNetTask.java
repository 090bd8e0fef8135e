/*
 * Turns a reply into a HemaArrayResult of SearchList models. parse wraps the reply in the private
 * Result, whose parse builds one SearchList from each JSON object it receives.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.SearchList;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class SearchListNetTask extends MyNetTask {
    public SearchListNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
        super(info, protocol);
    }

    public SearchListNetTask(MyHttpInformation info,HashMap<String, String> protocol, HashMap<String, String> imgmap) {
        super(info, protocol, imgmap);
    }

    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    /**
     * Extends HemaArrayResult, not the HemaPageArrayResult used by the order and shop list tasks.
     */
    private class Result extends HemaArrayResult<SearchList>{

        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public SearchList parse(JSONObject jobject) throws DataParseException {
            return new SearchList(jobject);
        }

    }
}
