/*
 * Holds the one value tn, read from the JSON key of the same name; a null object leaves it null
 * and a JSONException becomes a DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 银联交易流水号
 */
public class UnionTrade extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tn;

    public UnionTrade(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                tn = get(jsonObject, "tn");

                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    /**
     * Returns null when the constructor was given a null object.
     */
    public String getTn() {
        return tn;
    }

    @Override
    public String toString() {
        return "UnionTrade{" +
                "tn='" + tn + '\'' +
                '}';
    }
}
