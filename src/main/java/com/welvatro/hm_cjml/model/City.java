/*
 * A region tree node parsed recursively from server JSON. Each node reads id and name, then builds
 * a City for every element of its children array. children starts as an empty list, so leaf nodes
 * and null objects give an empty list, never null.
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
 * 省市区：一个节点及其下级（children），根节点的下级为省
 */
public class City extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private ArrayList<City> children = new ArrayList<City>();

    public City(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id = get(jsonObject, "id");
                name = get(jsonObject, "name");

                // Skips a missing or JSON-null children key, and also a children string that
                // isNull matches, before reading the value as an array.
                if (!jsonObject.isNull("children") && !isNull(jsonObject.getString("children"))) {
                    JSONArray array = jsonObject.getJSONArray("children");
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        // A failure in any descendant propagates as DataParseException and aborts
                        // the whole tree.
                        children.add(new City(array.getJSONObject(i)));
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

    public ArrayList<City> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        // Includes children, so logging a node prints its whole subtree; each nested node has
        // already logged itself while it was parsed.
        return "City{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", children=" + children +
                '}';
    }
}
