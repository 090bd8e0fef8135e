/*
 * Holds four string fields read from a JSON object in the constructor and exposed through getters.
 * Each key goes through the inherited get helper, the finished object is logged via toString, and
 * a JSONException surfaces as DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class Member extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1265819772736012294L;
    private String id,name,head_img,score;

    public Member(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id=get(jsonObject,"id");
                name=get(jsonObject,"name");
                head_img=get(jsonObject,"head_img");
                score=get(jsonObject,"score");

                // Reached only when all four reads succeed; a null input skips both the reads and
                // this log call.
                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        return "Member{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", head_img='" + head_img + '\'' +
                ", score='" + score + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getScore() {
        return score;
    }
}
