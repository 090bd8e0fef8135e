/*
 * Represents one cart line parsed from JSON: goods name, image, price, discount and promotion
 * markers, goods id and count, all as strings. It also keeps a client-side boolean flag. The flag
 * starts false, is never read from the JSON, and changes only through setFlag. A null JSONObject
 * leaves the strings null, and a JSONException is rethrown as DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class ShoppingCartList extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1265819772736012294L;
    public ShoppingCartList(JSONObject jobj) throws DataParseException {
        if (jobj != null) {
            try {
                this.goods_name = get(jobj, "goods_name");
                this.goods_img = get(jobj, "goods_img");
                this.price = get(jobj, "price");
                this.is_discount = get(jobj, "is_discount");
                this.is_promotion = get(jobj, "is_promotion");
                this.goods_id = get(jobj, "goods_id");
                this.count = get(jobj, "count");
                log_i(this.toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        return "ShoppingCartList{" +
                "goods_name='" + goods_name + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", price='" + price + '\'' +
                ", is_discount='" + is_discount + '\'' +
                ", is_promotion='" + is_promotion + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", count='" + count + '\'' +
                '}';
    }

    private String goods_name;
    private String goods_img;
    private String price;
    private String is_discount;

    /**
     * flag is set neither in the constructor nor in toString, so the logged text never shows it.
     * Because the field is not transient, it is still written when the object is serialized.
     */
    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    private boolean flag = false;

    public String getGoods_id() {
        return goods_id;
    }

    public String getIs_promotion() {
        return is_promotion;
    }

    private String is_promotion;
    private String goods_id;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getPrice() {
        return price;
    }

    public String getIs_discount() {
        return is_discount;
    }

    public String getCount() {
        return count;
    }

    /**
     * count and price stay raw strings, so any arithmetic on them needs parsing first.
     */
    private String count;
}
