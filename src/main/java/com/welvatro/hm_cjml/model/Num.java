/*
 * Wraps a single num string read from a JSON object, logging it after the read and rethrowing a
 * JSONException as DataParseException; a null object leaves num null.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class Num extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1265819772736012294L;

    private String num;

    public Num(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                num=get(jsonObject,"num");

                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    /**
     * Returns the raw string; any numeric conversion is left to the caller.
     */
    public String getNum() {
        return num;
    }

    @Override
    public String toString() {
        return "Num{" +
                "num='" + num + '\'' +
                '}';
    }
}
