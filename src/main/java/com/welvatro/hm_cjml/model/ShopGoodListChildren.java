/*
 * Parses one goods entry from JSON into six strings (id, img, name, present_price, original_price
 * and salenum) and exposes them through getters. The prices stay strings, so comparing
 * present_price with original_price means parsing them first. A null JSON object leaves every
 * field null, and a JSONException is rethrown as DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class ShopGoodListChildren extends XtomObject implements Serializable {

    private String id;
    private String img;
    private String name;
    private String present_price;
    private String original_price;
    private String salenum;
    public ShopGoodListChildren(JSONObject jobject) throws DataParseException {
        super();
        if (null == jobject)
            return;
        try {
            id = get(jobject, "id");
            img = get(jobject, "img");
            name = get(jobject, "name");
            present_price = get(jobject, "present_price");
            original_price = get(jobject, "original_price");
            salenum = get(jobject, "salenum");

            // Calls the toString declared at the end of the class, which prints all six fields
            // once they are all read.
            log_i(toString());
        } catch (JSONException e) {
            throw new DataParseException(e);
        }

    }

    private static final long serialVersionUID = 1265819772736012294L;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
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

    @Override
    public String toString() {
        // Quotes every value, including the prices, so a missing key shows as 'null' rather than
        // an empty value.
        return "ShopGoodListChildren{" +
                "id='" + id + '\'' +
                ", img='" + img + '\'' +
                ", name='" + name + '\'' +
                ", present_price='" + present_price + '\'' +
                ", original_price='" + original_price + '\'' +
                ", salenum='" + salenum + '\'' +
                '}';
    }
}
