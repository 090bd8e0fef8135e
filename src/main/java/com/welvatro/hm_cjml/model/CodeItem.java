/*
 * Holds one consumption code of an order, read from a JSON object by the constructor and then only
 * read through getters. A null object leaves both fields null, and a JSONException while reading
 * is rethrown as DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 订单的消费码
 */
public class CodeItem extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String out_no;
    private String is_do;

    public CodeItem(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                out_no = get(jsonObject, "out_no");
                is_do = get(jsonObject, "is_do");

                // Runs only after both fields are read, so the text passed to log_i shows the
                // parsed values.
                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    public String getOut_no() {
        return out_no;
    }

    public String getIs_do() {
        return is_do;
    }

    @Override
    public String toString() {
        return "CodeItem{" +
                "out_no='" + out_no + '\'' +
                ", is_do='" + is_do + '\'' +
                '}';
    }
}
