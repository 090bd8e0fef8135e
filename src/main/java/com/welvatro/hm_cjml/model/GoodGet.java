/*
 * Holds a product's detail, built either from the three values known inside an order or from a
 * full JSON response. The JSON constructor copies seventeen string fields under keys equal to
 * their field names, then fills images with one ImageItems per array element. Both paths leave
 * images as an empty list rather than null, so callers can iterate it without a check.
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
 * 商品详情
 */
public class GoodGet extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String img;
    private String present_price;
    private String original_price;
    private String salenum;
    private String shop_id;
    private String shopname;
    private String address;
    private String distance;
    private String telphone;
    private String lng;
    private String lat;
    private String content;
    private String commentstar;
    private String love_flag;
    private String cart_flag;
    /**
     * Created at declaration so both constructors start with an empty list; the JSON constructor
     * only appends to it.
     */
    private ArrayList<ImageItems> images = new ArrayList<ImageItems>();

    /**
     * 由订单中的商品构造
     */
    public GoodGet(String id, String img, String name) {
        // Only id, img and name are set; every price, shop, location and flag field stays null, so
        // screens built from this object must not rely on them.
        this.id = id;
        this.img = img;
        this.name = name;
    }

    /**
     * A null object leaves every field null and images empty. A JSONException is wrapped as
     * DataParseException, while a DataParseException from an ImageItems element passes through
     * unwrapped.
     */
    public GoodGet(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id = get(jsonObject, "id");
                name = get(jsonObject, "name");
                img = get(jsonObject, "img");
                present_price = get(jsonObject, "present_price");
                original_price = get(jsonObject, "original_price");
                salenum = get(jsonObject, "salenum");
                shop_id = get(jsonObject, "shop_id");
                shopname = get(jsonObject, "shopname");
                address = get(jsonObject, "address");
                distance = get(jsonObject, "distance");
                telphone = get(jsonObject, "telphone");
                lng = get(jsonObject, "lng");
                lat = get(jsonObject, "lat");
                content = get(jsonObject, "content");
                commentstar = get(jsonObject, "commentstar");
                love_flag = get(jsonObject, "love_flag");
                cart_flag = get(jsonObject, "cart_flag");

                // Parsing is skipped when the key is missing or JSON null, or when isNull rejects
                // its string form; getJSONArray then throws JSONException if the value is not an
                // array.
                if (!jsonObject.isNull("images") && !isNull(jsonObject.getString("images"))) {
                    JSONArray array = jsonObject.getJSONArray("images");
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        // getJSONObject throws JSONException for a non-object element; elements
                        // are added in array order, so index 0 of images is the first image sent.
                        images.add(new ImageItems(array.getJSONObject(i)));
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

    public String getShop_id() {
        return shop_id;
    }

    public String getShopname() {
        return shopname;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getContent() {
        return content;
    }

    public String getCommentstar() {
        return commentstar;
    }

    public String getLove_flag() {
        return love_flag;
    }

    public String getCart_flag() {
        return cart_flag;
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the list show up in this
     * object.
     */
    public ArrayList<ImageItems> getImages() {
        return images;
    }

    @Override
    public String toString() {
        return "GoodGet{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", present_price='" + present_price + '\'' +
                ", original_price='" + original_price + '\'' +
                ", salenum='" + salenum + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", shopname='" + shopname + '\'' +
                ", address='" + address + '\'' +
                ", distance='" + distance + '\'' +
                ", telphone='" + telphone + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", content='" + content + '\'' +
                ", commentstar='" + commentstar + '\'' +
                ", love_flag='" + love_flag + '\'' +
                ", cart_flag='" + cart_flag + '\'' +
                ", images=" + images +
                '}';
    }
}
