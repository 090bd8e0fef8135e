/*
 * Parses an order summary from JSON into eight string fields and a GoodsList collection built from
 * the optional "goodsItems" array, all exposed through getters. A second constructor builds an
 * instance directly from an id and a ready list, leaving the other seven fields null. With null
 * JSON input the list stays empty and the scalars stay null. A JSONException is rethrown as
 * DataParseException.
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
 * 订单列表
 */
public class OrderList extends XtomObject implements Serializable {

    private String id;
    private String ordernum;
    private String status;
    private String allprice;
    private String goodsnum;
    private String shopid;
    private String shopname;
    private String freight;
    /**
     * Starts empty, so the JSON constructor can append to it directly; the id-and-list constructor
     * replaces it.
     */
    private ArrayList<GoodsList> goodsLists = new ArrayList<>();

    /**
     * Stores the given list itself, not a copy, so the caller and this object share it. Passing
     * null replaces the default empty list with null, and getGoodsLists then returns null.
     */
    public OrderList(String id, ArrayList<GoodsList> goodsLists) {
        this.id = id;
        this.goodsLists = goodsLists;
    }

    public OrderList(JSONObject jobject) throws DataParseException {
        super();
        if (null == jobject)
            return;
        try {
            id = get(jobject, "id");
            ordernum = get(jobject, "ordernum");
            status = get(jobject, "status");
            allprice = get(jobject, "allprice");
            goodsnum = get(jobject, "goodsnum");
            shopid = get(jobject, "shopid");
            shopname = get(jobject, "shopname");
            freight = get(jobject, "freight");
            // The key is skipped when it is absent or JSON null, or when the inherited isNull
            // rejects its string form. A non-array value that passes both checks makes
            // getJSONArray throw.
            if (!jobject.isNull("goodsItems")){
                if (!isNull(jobject.getString("goodsItems"))){
                    JSONArray jsonArray = jobject.getJSONArray("goodsItems");
                    int length = jsonArray.length();
                    // Elements are read as JSON objects and appended in array order.
                    for (int i = 0;i<length;i++){
                        goodsLists.add(new GoodsList(jsonArray.getJSONObject(i)));
                    }
                }
            }
            // Logging happens only after the goods items are parsed.
            log_i(toString());
        } catch (JSONException e) {
            throw new DataParseException(e);
        }
    }

    public String getId() {
        return id;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getStatus() {
        return status;
    }

    public String getAllprice() {
        return allprice;
    }

    public String getGoodsnum() {
        return goodsnum;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public String getFreight() {
        return freight;
    }

    public ArrayList<GoodsList> getGoodsLists() {
        return goodsLists;
    }

    @Override
    public String toString() {
        // Includes the goods list through its own toString, so the log line lengthens with each
        // item.
        return "OrderList{" +
                "id='" + id + '\'' +
                ", ordernum='" + ordernum + '\'' +
                ", status='" + status + '\'' +
                ", allprice='" + allprice + '\'' +
                ", goodsnum='" + goodsnum + '\'' +
                ", shopid='" + shopid + '\'' +
                ", shopname='" + shopname + '\'' +
                ", freight='" + freight + '\'' +
                ", goodsLists=" + goodsLists +
                '}';
    }

    private static final long serialVersionUID = 1265819772736012294L;

}
