/*
 * Turns a reply into a HemaPageArrayResult of OrderList models. parse wraps the reply in the
 * private Result, and Result converts each JSON object it receives into an OrderList.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.OrderList;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class OrderListNetTask extends MyNetTask {
    public OrderListNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
        super(info, protocol);
    }

    public OrderListNetTask(MyHttpInformation info,
                            HashMap<String, String> protocol, HashMap<String, String> imgmap) {
        super(info, protocol, imgmap);
    }

    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    /**
     * Extends HemaPageArrayResult rather than HemaArrayResult, so the reply goes through that base
     * class's constructor. The per-item mapping is the same.
     */
    private class Result extends HemaPageArrayResult<OrderList> {
        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public OrderList parse(JSONObject jobject)
                throws DataParseException {
            return new OrderList(jobject);
        }

    }
}
