/*
 * Holds one product line of an order, parsed from a JSON object whose keys match the five field
 * names. Unlike GoodGet, the image key is imgurl and the quantity is buycount; all values stay
 * strings, so any arithmetic on price and count needs parsing by the caller.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 商品列表（订单中的商品）
 */
public class GoodsList extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String goodsid;
    private String name;
    private String imgurl;
    private String goodsprice;
    private String buycount;

    /**
     * A null object leaves all five fields null; a JSONException during reading is rethrown as
     * DataParseException, which the caller must handle.
     */
    public GoodsList(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                goodsid = get(jsonObject, "goodsid");
                name = get(jsonObject, "name");
                imgurl = get(jsonObject, "imgurl");
                goodsprice = get(jsonObject, "goodsprice");
                buycount = get(jsonObject, "buycount");

                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    public String getGoodsid() {
        return goodsid;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getGoodsprice() {
        return goodsprice;
    }

    public String getBuycount() {
        return buycount;
    }

    @Override
    public String toString() {
        return "GoodsList{" +
                "goodsid='" + goodsid + '\'' +
                ", name='" + name + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", goodsprice='" + goodsprice + '\'' +
                ", buycount='" + buycount + '\'' +
                '}';
    }
}
