/*
 * A second-level category with an id and a name read from server JSON. When it is built inside
 * ClassifyList, each one is logged as it is parsed, before its parent logs the whole list. A null
 * object leaves both fields null, and read failures become DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 二级分类
 */
public class ClassifyListChildren extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public ClassifyListChildren(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id = get(jsonObject, "id");
                name = get(jsonObject, "name");

                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ClassifyListChildren{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
