/*
 * Parses a record of five strings (id, client_id, score, scoretype and regdate) from JSON and
 * exposes each through a getter. Null input returns early with all fields null and nothing logged,
 * and a JSONException is rethrown as DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class ScoreGet extends XtomObject implements Serializable {

    private String id;
    private String client_id;
    private String score;
    private String scoretype;
    private String regdate;

    public ScoreGet(JSONObject jobject) throws DataParseException {
        super();
        if (null == jobject)
            return;
        try {
            id = get(jobject, "id");
            client_id = get(jobject, "client_id");
            score = get(jobject, "score");
            scoretype = get(jobject, "scoretype");
            regdate = get(jobject, "regdate");
            // Logging runs only after all five keys are read successfully.
            log_i(toString());
        } catch (JSONException e) {
            throw new DataParseException(e);
        }
    }

    @Override
    public String toString() {
        // Prints all five fields, with a null value shown as 'null'.
        return "ScoreGet{" +
                "id='" + id + '\'' +
                ", client_id='" + client_id + '\'' +
                ", score='" + score + '\'' +
                ", scoretype='" + scoretype + '\'' +
                ", regdate='" + regdate + '\'' +
                '}';
    }

    private static final long serialVersionUID = 1265819772736012294L;

    public String getId() {
        return id;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getScore() {
        return score;
    }

    public String getScoretype() {
        return scoretype;
    }

    public String getRegdate() {
        return regdate;
    }
}
