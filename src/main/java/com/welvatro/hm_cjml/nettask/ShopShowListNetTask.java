/*
 * Turns a reply into a HemaArrayResult of ShopShowList models. parse wraps the reply in the
 * private Result, whose parse builds a ShopShowList from each JSON object given to it.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.ShopShowList;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ShopShowListNetTask extends MyNetTask {

    public ShopShowListNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
        super(info, protocol);
    }

    public ShopShowListNetTask(MyHttpInformation info,
                               HashMap<String, String> protocol, HashMap<String, String> imgmap) {
        super(info, protocol, imgmap);
    }

    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    /**
     * Inner, non-static class, so each instance is tied to the task that made it. Because it is
     * private, outside code sees the result only through its base type.
     */
    private class Result extends HemaArrayResult<ShopShowList> {
        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public ShopShowList parse(JSONObject jobject)
                throws DataParseException {
            return new ShopShowList(jobject);
        }

    }
}
