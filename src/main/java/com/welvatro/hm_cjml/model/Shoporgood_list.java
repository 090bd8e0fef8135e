/*
 * Parses an entry that mixes shop fields (id, image, name, star, average fee, distance) with
 * price, sales, quantity and cart fields, all as strings. Nested ShopGoodListChildren items are
 * built from the children array. The constructor reads every scalar key, then the array, then
 * gives toString to log_i. A null JSONObject leaves the strings null and children empty. Any
 * JSONException is rethrown as DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class Shoporgood_list extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String img;
    private String name;
    private String star;
    private String averfee;
    private String distance;
    private String present_price;
    private String original_price;
    /**
     * Prices and counts stay strings, and a value such as "12.50" is returned unchanged. Callers
     * must parse them before doing any arithmetic.
     */
    private String salenum;
    private String num;

    public Shoporgood_list(JSONObject jobj) throws DataParseException {
        if (jobj != null) {
            try {
                this.id = get(jobj, "id");
                this.img = get(jobj, "img");
                this.name = get(jobj, "name");
                this.star = get(jobj, "star");
                this.averfee = get(jobj, "averfee");
                this.distance = get(jobj, "distance");
                this.present_price = get(jobj, "present_price");
                this.original_price = get(jobj, "original_price");
                this.salenum = get(jobj, "salenum");
                this.num = get(jobj, "num");
                this.cart_id = get(jobj, "cart_id");

                // A missing or JSON-null children key is skipped first. Only then is the inherited
                // isNull applied to the string form. A value that is not an array makes
                // getJSONArray throw.
                if (!jobj.isNull("children")) {
                    if (!isNull(jobj.getString("children"))) {
                        JSONArray array = jobj.getJSONArray("children");
                        int size = array.length();
                        // Each array element becomes one ShopGoodListChildren, in order. An empty
                        // array still replaces the default with a new empty list.
                        children = new ArrayList<ShopGoodListChildren>();
                        for (int i = 0; i < size; i++) {
                            children
                                    .add(new ShopGoodListChildren(array.getJSONObject(i)));
                        }
                    }
                }
                log_i(this.toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        return "Shoporgood_list{" +
                "id='" + id + '\'' +
                ", img='" + img + '\'' +
                ", name='" + name + '\'' +
                ", star='" + star + '\'' +
                ", averfee='" + averfee + '\'' +
                ", distance='" + distance + '\'' +
                ", present_price='" + present_price + '\'' +
                ", original_price='" + original_price + '\'' +
                ", salenum='" + salenum + '\'' +
                ", num='" + num + '\'' +
                ", cart_id='" + cart_id + '\'' +
                ", children=" + children +
                '}';
    }

    public String getCart_id() {
        return cart_id;
    }

    /**
     * cart_id is assigned in the constructor like the other keys even though it is declared after
     * the constructor; field position does not affect parsing.
     */
    private String cart_id;

    public String getNum() {
        return num;
    }

    /*

    cart_id 购物车id
        num 数量
     */
    public String getPresent_price() {
        return present_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getSalenum() {
        return salenum;
    }

    /**
     * This list is never null: the initializer runs before the constructor body, and the
     * constructor only swaps in another list.
     */
    private ArrayList<ShopGoodListChildren> children = new ArrayList<ShopGoodListChildren>();

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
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

    public ArrayList<ShopGoodListChildren> getChildren() {
        return children;
    }

}
