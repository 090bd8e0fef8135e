/*
 * Holds one flash-sale product with id, name, img and price, read from the JSON keys of the same
 * names. RushGoodGetModel reuses this constructor, so a change to the keys here changes both
 * types.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 抢购商品列表
 */
public class RushGoodListModel extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String img;
    private String price;

    /**
     * A null object leaves every field null; a JSONException is rethrown as DataParseException.
     * toString names this class even for RushGoodGetModel instances, since it is not overridden
     * there.
     */
    public RushGoodListModel(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id = get(jsonObject, "id");
                name = get(jsonObject, "name");
                img = get(jsonObject, "img");
                price = get(jsonObject, "price");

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

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "RushGoodListModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
