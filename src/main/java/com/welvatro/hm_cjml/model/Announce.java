/*
 * A model that reads no fields. A non-null JSON object only triggers a log line with an empty
 * record, and a null object does nothing.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 公告（无读取者）
 */
public class Announce extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public Announce(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            log_i(toString());
        }
    }

    @Override
    public String toString() {
        return "Announce{}";
    }
}
