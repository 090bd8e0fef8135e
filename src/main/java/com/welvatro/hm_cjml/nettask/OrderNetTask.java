/*
 * Turns a reply into a HemaArrayResult of Order models. parse wraps the JSON reply in the private
 * Result, and Result's parse builds an Order from each object passed to it.
 */
package com.welvatro.hm_cjml.nettask;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_cjml.base.MyHttpInformation;
import com.welvatro.hm_cjml.base.MyNetTask;
import com.welvatro.hm_cjml.model.Order;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 功能：统一支付 返回订单号
 */
public class OrderNetTask extends MyNetTask {

    public OrderNetTask(MyHttpInformation info, HashMap<String, String> protocol) {
        super(info, protocol);
    }

    public OrderNetTask(MyHttpInformation info,
                        HashMap<String, String> protocol, HashMap<String, String> imgmap) {
        super(info, protocol, imgmap);
    }

    @Override
    public Object parse(JSONObject jobject) throws DataParseException {
        return new Result(jobject);
    }

    private class Result extends HemaArrayResult<Order> {
        public Result(JSONObject jobject) throws DataParseException {
            super(jobject);
        }

        /**
         * Nothing thrown while building the Order is caught here, so it leaves this method to its
         * caller.
         */
        @Override
        public Order parse(JSONObject jobject)
                throws DataParseException {
            return new Order(jobject);
        }

    }
}
