/*
 * Parses six string counters and scores from a JSON object into a serializable holder that has
 * getters only. Values stay as the strings the helper returns and no number conversion happens
 * here, so any numeric use is left to callers.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class MemberList extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1265819772736012294L;
    private String all_score,all_num,one_num,one_score,two_num,two_score;

    /**
     * With a null JSON object all six fields remain null; otherwise a failed read aborts the
     * constructor with a DataParseException built from the JSONException.
     */
    public MemberList(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                all_score=get(jsonObject,"all_score");
                all_num=get(jsonObject,"all_num");
                one_num=get(jsonObject,"one_num");
                one_score=get(jsonObject,"one_score");
                two_num=get(jsonObject,"two_num");
                two_score=get(jsonObject,"two_score");

                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        // Used by the constructor's log call, so every field appears in the log output in
        // declaration order.
        return "MemberList{" +
                "all_score='" + all_score + '\'' +
                ", all_num='" + all_num + '\'' +
                ", one_num='" + one_num + '\'' +
                ", one_score='" + one_score + '\'' +
                ", two_num='" + two_num + '\'' +
                ", two_score='" + two_score + '\'' +
                '}';
    }

    public String getAll_score() {
        return all_score;
    }

    public String getAll_num() {
        return all_num;
    }

    public String getOne_num() {
        return one_num;
    }

    public String getOne_score() {
        return one_score;
    }

    public String getTwo_num() {
        return two_num;
    }

    public String getTwo_score() {
        return two_score;
    }
}
