/*
 * Wraps a single wealth value, read as a string from a JSON object with the inherited get helper,
 * then passes toString to log_i. A null object leaves wealth null, and a JSONException is rethrown
 * as DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class WealthGet extends XtomObject implements Serializable{
    private static final long serialVersionUID = 1L;


    public WealthGet(JSONObject jobj) throws DataParseException {
        if (jobj != null) {
            try {
                this.wealth = get(jobj, "wealth");

                log_i(this.toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        return "WealthGet{" +
                "wealth='" + wealth + '\'' +
                '}';
    }

    private String wealth;

    public String getWealth() {
        return wealth;
    }
}
