/*
 * Holds a city_id and city pair plus a boolean flag, built either directly or from a JSON object.
 * The flag is never read from JSON; it starts false and changes only through the three-argument
 * constructor or setFlag.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class OpenCityList extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1265819772736012294L;

    private String city_id, city;
    private boolean flag=false;

    public OpenCityList(String city_id, String city, boolean flag) {
        this.city_id = city_id;
        this.city=city;
        this.flag=flag;
    }

    /**
     * Leaves flag at its initializer value, false; a JSONException from either read becomes a
     * DataParseException.
     */
    public OpenCityList(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                city_id=get(jsonObject,"city_id");
                city=get(jsonObject,"city");

                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        return "OpenCityList{" +
                "city_id='" + city_id + '\'' +
                ", city='" + city + '\'' +
                ", flag=" + flag +
                '}';
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity() {
        return city;
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Static accessor that returns the serialization version constant, which has the same value as
     * in the other model classes here.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
