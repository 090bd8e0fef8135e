/*
 * A balance conversion record parsed from server JSON, holding cashflag, score and regdate as raw
 * strings. A null object leaves them null. A JSONException while reading is rethrown as
 * DataParseException, and no record is produced.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 余额转化记录
 */
public class CashGet extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cashflag;
    private String score;
    private String regdate;

    public CashGet(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                // cashflag is stored unconverted; its values are not interpreted here.
                cashflag = get(jsonObject, "cashflag");
                score = get(jsonObject, "score");
                regdate = get(jsonObject, "regdate");

                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    public String getCashflag() {
        return cashflag;
    }

    public String getScore() {
        return score;
    }

    public String getRegdate() {
        return regdate;
    }

    @Override
    public String toString() {
        return "CashGet{" +
                "cashflag='" + cashflag + '\'' +
                ", score='" + score + '\'' +
                ", regdate='" + regdate + '\'' +
                '}';
    }
}
