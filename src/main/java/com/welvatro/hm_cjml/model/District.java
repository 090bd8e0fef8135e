/*
 * Holds a city record built directly from four strings, with no JSON parsing; every value is set
 * once in the constructor and only read afterwards.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import xtom.frame.XtomObject;

/**
 * 城市（最近访问的城市）
 */
public class District extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String parentid;
    private String charindex;

    /**
     * Stores the arguments as given, with no checks, so null or empty values pass unchanged to
     * callers of the getters.
     */
    public District(String id, String name, String parentid, String charindex) {
        this.id = id;
        this.name = name;
        this.parentid = parentid;
        this.charindex = charindex;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentid() {
        return parentid;
    }

    public String getCharindex() {
        return charindex;
    }

    @Override
    public String toString() {
        return "District{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", parentid='" + parentid + '\'' +
                ", charindex='" + charindex + '\'' +
                '}';
    }
}
