/*
 * Holds one best-selling product, parsed from a JSON object under keys equal to its eight field
 * names. Besides the values shared with GoodGet (id, name, img, both prices, salenum), it carries
 * num and cart_id, which are stored as given and never interpreted here. Instances are read-only
 * after construction.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 热销商品
 */
public class HotgGoodList extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String img;
    private String present_price;
    private String original_price;
    private String salenum;
    private String num;
    private String cart_id;

    /**
     * With a null object all fields stay null and log_i is not called; otherwise each key is read
     * in declaration order and any JSONException is rethrown as DataParseException, abandoning the
     * object.
     */
    public HotgGoodList(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id = get(jsonObject, "id");
                name = get(jsonObject, "name");
                img = get(jsonObject, "img");
                present_price = get(jsonObject, "present_price");
                original_price = get(jsonObject, "original_price");
                salenum = get(jsonObject, "salenum");
                num = get(jsonObject, "num");
                cart_id = get(jsonObject, "cart_id");

                // Called after all eight reads, so the logged text reflects the complete parsed
                // item.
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

    public String getPresent_price() {
        return present_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getSalenum() {
        return salenum;
    }

    public String getNum() {
        return num;
    }

    public String getCart_id() {
        return cart_id;
    }

    @Override
    public String toString() {
        return "HotgGoodList{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", present_price='" + present_price + '\'' +
                ", original_price='" + original_price + '\'' +
                ", salenum='" + salenum + '\'' +
                ", num='" + num + '\'' +
                ", cart_id='" + cart_id + '\'' +
                '}';
    }
}
