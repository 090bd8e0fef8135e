/*
 * Turns a network reply into a HemaArrayResult of OrderAdd models. parse wraps the whole JSON
 * reply in the private Result class. Result's own parse then builds one OrderAdd from whatever
 * JSON object the base class passes in.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.OrderAdd;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 功能：发起订单
 */
public class OrderAddNetTask extends MyNetTask {

    public OrderAddNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
        super(info, protocol);
    }

    /**
     * Works like the two-argument form, but also passes the imgmap map on to MyNetTask.
     */
    public OrderAddNetTask(MyHttpInformation info, HashMap<String, String> protocol, HashMap<String, String> imgmap) {
        super(info, protocol, imgmap);
    }

    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    private class Result extends HemaArrayResult<OrderAdd> {
        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        @Override
        public OrderAdd parse(JSONObject jobject) throws DataParseException {
            return new OrderAdd(jobject);
        }

    }
}
