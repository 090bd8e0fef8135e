/*
 * Builds a serializable record of ten string fields from one JSON object and exposes them through
 * read-only getters. The constructor reads each key through the inherited get helper and then
 * passes the toString summary to log_i. Any JSONException is rethrown as DataParseException, so a
 * caller either gets a fully read object or an exception. A null JSON object yields an instance
 * whose fields all stay null.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class LoveList extends XtomObject implements Serializable {
    /**
     * Serialization version identifier; changing it makes instances serialized earlier unreadable
     * by Java deserialization.
     */
    private static final long serialVersionUID = 1265819772736012294L;

    private String id,name,img,bigimg,star,averfee,distance,present_price,original_price,salenum;

    public LoveList(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                 id=get(jsonObject,"id");
                 name=get(jsonObject,"name");
                 img=get(jsonObject,"img");
                 bigimg=get(jsonObject,"bigimg");
                 star=get(jsonObject,"star");
                 averfee=get(jsonObject,"averfee");
                 distance=get(jsonObject,"distance");
                 present_price=get(jsonObject,"present_price");
                 original_price=get(jsonObject,"original_price");
                 salenum=get(jsonObject,"salenum");

                // Logging runs only after every key has been read, so the line shows the complete
                // record; if any read throws, nothing is logged.
                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and string concatenation turns a null field into
        // the text 'null'.
        return "LoveList{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", bigimg='" + bigimg + '\'' +
                ", star='" + star + '\'' +
                ", averfee='" + averfee + '\'' +
                ", distance='" + distance + '\'' +
                ", present_price='" + present_price + '\'' +
                ", original_price='" + original_price + '\'' +
                ", salenum='" + salenum + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getBigimg() {
        return bigimg;
    }

    public String getStar() {
        return star;
    }

    public String getAverfee() {
        return averfee;
    }

    public String getDistance() {
        return distance;
    }

    public String getPresent_price() {
        return present_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getSalenum() {
        return salenum;
    }
}
