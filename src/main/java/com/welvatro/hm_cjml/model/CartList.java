/*
 * A shopping cart line parsed from server JSON, with the item and shop ids, shop name, image,
 * name, quantity and price as strings. The two booleans flag and selectAll are not read from JSON;
 * they start false and only their setters change them. A null object leaves every string null, and
 * a JSONException is rethrown as DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 购物车列表
 */
public class CartList extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String shop_id;
    private String shopname;
    private String imgurl;
    private String name;
    private String buycount;
    private String price;
    /**
     * Selection state held on the item itself rather than parsed from the server.
     */
    private boolean flag;
    /**
     * A second local-only flag kept beside flag; nothing in this class sets it except
     * setSelectAll.
     */
    private boolean selectAll;

    public CartList(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id = get(jsonObject, "id");
                shop_id = get(jsonObject, "shop_id");
                shopname = get(jsonObject, "shopname");
                imgurl = get(jsonObject, "imgurl");
                name = get(jsonObject, "name");
                // buycount and price stay strings, so any arithmetic must convert them first.
                buycount = get(jsonObject, "buycount");
                price = get(jsonObject, "price");

                // Logged before either flag can be set, so the log line shows both as false.
                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShopname() {
        return shopname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getName() {
        return name;
    }

    public String getBuycount() {
        return buycount;
    }

    public String getPrice() {
        return price;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    @Override
    public String toString() {
        return "CartList{" +
                "id='" + id + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", shopname='" + shopname + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", name='" + name + '\'' +
                ", buycount='" + buycount + '\'' +
                ", price='" + price + '\'' +
                ", flag=" + flag +
                ", selectAll=" + selectAll +
                '}';
    }
}
