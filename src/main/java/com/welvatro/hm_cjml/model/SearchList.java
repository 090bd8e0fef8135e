/*
 * Parses one entry of five strings (id, name, score, ji and head_img) from JSON and exposes them
 * through getters. A null JSON object leaves every field null without logging, and a JSONException
 * is rethrown as DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class SearchList extends XtomObject implements Serializable {

    private String id;
    private String name;
    private String score;
    private String ji;
    private String head_img;

    public SearchList(JSONObject jobject) throws DataParseException {
        super();
        if (null == jobject)
            return;
        try {
            id = get(jobject, "id");
            name = get(jobject, "name");
            score = get(jobject, "score");
            // The JSON key "ji" maps to a field of the same name; renaming the field without
            // changing the key breaks parsing.
            ji = get(jobject, "ji");
            head_img = get(jobject, "head_img");
            log_i(toString());
        } catch (JSONException e) {
            throw new DataParseException(e);
        }
    }

    @Override
    public String toString() {
        // Covers all five fields, so the constructor's log line shows the complete parsed entry.
        return "SearchList{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", score='" + score + '\'' +
                ", ji='" + ji + '\'' +
                ", head_img='" + head_img + '\'' +
                '}';
    }

    private static final long serialVersionUID = 1265819772736012294L;

    public String getHead_img() {
        return head_img;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getJi() {
        return ji;
    }
}
