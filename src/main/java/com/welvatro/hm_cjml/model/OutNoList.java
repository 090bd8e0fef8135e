/*
 * Holds one record of three strings read from the JSON keys id, o2order_id and out_no. A null JSON
 * object leaves all three null, and a JSONException while reading is rethrown as
 * DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 商家支付的订单号
 */
public class OutNoList extends XtomObject implements Serializable {

    private String id;
    private String o2order_id;
    private String out_no;

    public OutNoList(JSONObject jobject) throws DataParseException {
        super();
        if (null == jobject)
            return;
        try {
            id = get(jobject, "id");
            // The key carries the "o2" prefix exactly as the field does; the mapping relies on
            // both spellings matching.
            o2order_id = get(jobject, "o2order_id");
            out_no = get(jobject, "out_no");
            // Logging happens after all three keys are read, so a partly filled record is never
            // logged.
            log_i(toString());
        } catch (JSONException e) {
            throw new DataParseException(e);
        }
    }

    @Override
    public String toString() {
        return "OutNoList{" +
                "id='" + id + '\'' +
                ", o2order_id='" + o2order_id + '\'' +
                ", out_no='" + out_no + '\'' +
                '}';
    }

    private static final long serialVersionUID = 1265819772736012294L;

    public String getId() {
        return id;
    }

    public String getO2order_id() {
        return o2order_id;
    }

    public String getOut_no() {
        return out_no;
    }
}
