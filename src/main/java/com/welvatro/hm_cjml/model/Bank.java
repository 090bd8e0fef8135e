/*
 * A generic id-and-name list item, built either from server JSON or locally with a selection flag.
 * JSON parsing reads only id and name, so flag starts false for parsed items and can be changed
 * later through setFlag.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 名称列表项：地区、热门搜索词、举报标签，以及本地的排序选项
 */
public class Bank extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Selection state; it is never read from JSON.
     */
    private boolean flag;

    /**
     * Local constructor that also sets the initial selection state.
     */
    public Bank(String id, String name, boolean flag) {
        this.id = id;
        this.name = name;
        this.flag = flag;
    }

    public Bank(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id = get(jsonObject, "id");
                name = get(jsonObject, "name");

                log_i(toString());
            } catch (JSONException e) {
                // If either key fails to read, the whole item is abandoned.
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

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "Bank{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", flag=" + flag +
                '}';
    }
}
