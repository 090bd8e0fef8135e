/*
 * Reads six string fields from a JSON object into a serializable value with getters and a toString
 * used for logging. Construction either reads every key and then logs, or throws a
 * DataParseException built from the JSONException. A null object leaves all fields null and logs
 * nothing.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class Notice extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1265819772736012294L;

    /**
     * Values such as regdate and looktype are kept as raw strings; no date parsing or type mapping
     * happens in this class.
     */
    private String id,regdate,client_id,content,from_id,looktype;

    public Notice(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id=get(jsonObject,"id");
                regdate=get(jsonObject,"regdate");
                client_id=get(jsonObject,"client_id");
                content=get(jsonObject,"content");
                from_id=get(jsonObject,"from_id");
                looktype=get(jsonObject,"looktype");

                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        // Quotes each value, so a null field shows as 'null' rather than being left out.
        return "Notice{" +
                "id='" + id + '\'' +
                ", regdate='" + regdate + '\'' +
                ", client_id='" + client_id + '\'' +
                ", content='" + content + '\'' +
                ", from_id='" + from_id + '\'' +
                ", looktype='" + looktype + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getContent() {
        return content;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getLooktype() {
        return looktype;
    }
}
