/*
 * A top-level category with its sub-categories, parsed from server JSON. After id and name it
 * reads the children array and adds one ClassifyListChildren per element to clcs. clcs starts
 * empty and so is never null. A null object leaves id and name null.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 全部分类：一级分类及其二级分类
 */
public class ClassifyList extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private ArrayList<ClassifyListChildren> clcs = new ArrayList<ClassifyListChildren>();

    public ClassifyList(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id = get(jsonObject, "id");
                name = get(jsonObject, "name");

                // A missing or JSON-null children key leaves clcs empty instead of failing.
                if (!jsonObject.isNull("children") && !isNull(jsonObject.getString("children"))) {
                    JSONArray array = jsonObject.getJSONArray("children");
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        // A non-object element makes getJSONObject throw, which aborts this entry
                        // with DataParseException.
                        clcs.add(new ClassifyListChildren(array.getJSONObject(i)));
                    }
                }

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

    public ArrayList<ClassifyListChildren> getClcs() {
        return clcs;
    }

    @Override
    public String toString() {
        // Prints the sub-category list as well, so the log line grows with the number of children.
        return "ClassifyList{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", clcs=" + clcs +
                '}';
    }
}
