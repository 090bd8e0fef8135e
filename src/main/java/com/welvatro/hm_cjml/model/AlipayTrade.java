/*
 * Holds the signed trade string the server returns for an Alipay payment, read from the alipaysign
 * key. A null object leaves it null, and a JSONException is rethrown as DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 支付宝交易签名串
 */
public class AlipayTrade extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String alipaysign;

    public AlipayTrade(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                alipaysign = get(jsonObject, "alipaysign");

                // The log line contains the full signature string.
                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    public String getAlipaysign() {
        return alipaysign;
    }

    @Override
    public String toString() {
        return "AlipayTrade{" +
                "alipaysign='" + alipaysign + '\'' +
                '}';
    }
}
