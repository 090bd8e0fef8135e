/*
 * Parses one order's detail from a JSON object into fourteen scalar string fields read by key,
 * plus a GoodsList collection built from the optional "goodsItems" array. The goods list is
 * created empty when the field is declared, so it is not null even when the input is null or the
 * array is absent. getGoodsLists returns that same list object, so changes a caller makes to it
 * show up in this instance and in toString. A JSONException from the scalar reads or from reading
 * the array is rethrown as DataParseException.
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
 * 订单
 */
public class OrderDetail extends XtomObject implements Serializable {

    private String id;
    private String ordernum;
    private String status;
    private String goodsprice;
    private String goodsnum;
    private String shopid;
    private String shopname;
    private String freight;
    private String clientname;
    private String tel;
    private String address;
    /**
     * Created eagerly so that the getter and toString see an empty list rather than null when
     * goodsItems is missing or the input is null.
     */
    private ArrayList<GoodsList> goodsLists = new ArrayList<>();
    private String times;//预计到达时间
    private String ordertime;
    private String redbagfee;

    public OrderDetail(JSONObject jobject) throws DataParseException {
        super();
        if (null == jobject)
            return;
        try {
            id = get(jobject, "id");
            ordernum = get(jobject, "ordernum");
            status = get(jobject, "status");
            goodsprice = get(jobject, "goodsprice");
            goodsnum = get(jobject, "goodsnum");
            shopid = get(jobject, "shopid");
            shopname = get(jobject, "shopname");
            freight = get(jobject, "freight");
            clientname = get(jobject, "clientname");
            tel = get(jobject, "tel");
            address = get(jobject, "address");
            times = get(jobject, "times");
            ordertime = get(jobject, "ordertime");
            redbagfee = get(jobject, "redbagfee");
            // There are two guards. JSONObject.isNull skips the key when it is absent or holds
            // JSON null, and the inherited isNull check on the value's string form skips whatever
            // that helper rejects. Only then is the value read as an array, and a value that
            // passes both checks but is not an array makes getJSONArray throw, which ends in
            // DataParseException.
            if (!jobject.isNull("goodsItems")){
                if (!isNull(jobject.getString("goodsItems"))){
                    JSONArray jsonArray = jobject.getJSONArray("goodsItems");
                    int length = jsonArray.length();
                    // Each element must be a JSON object and items are appended in array order.
                    // For example, an array of 3 objects yields a goodsLists of size 3 with
                    // element 0 first.
                    for (int i = 0;i<length;i++){
                        goodsLists.add(new GoodsList(jsonArray.getJSONObject(i)));
                    }
                }
            }
            // Logging comes after the goods items, so the logged text includes the parsed list.
            log_i(toString());
        } catch (JSONException e) {
            throw new DataParseException(e);
        }
    }

    @Override
    public String toString() {
        // goodsLists is printed through the list's own toString, so the output grows with the
        // number of items.
        return "OrderDetail{" +
                "id='" + id + '\'' +
                ", ordernum='" + ordernum + '\'' +
                ", status='" + status + '\'' +
                ", goodsprice='" + goodsprice + '\'' +
                ", goodsnum='" + goodsnum + '\'' +
                ", shopid='" + shopid + '\'' +
                ", shopname='" + shopname + '\'' +
                ", freight='" + freight + '\'' +
                ", clientname='" + clientname + '\'' +
                ", tel='" + tel + '\'' +
                ", address='" + address + '\'' +
                ", times='" + times + '\'' +
                ", ordertime='" + ordertime + '\'' +
                ", redbagfee='" + redbagfee + '\'' +
                ", goodsLists=" + goodsLists +
                '}';
    }

    private static final long serialVersionUID = 1265819772736012294L;

    public String getRedbagfee() {
        return redbagfee;
    }

    public String getTimes() {
        return times;
    }

    public String getOrdertime() {
        return ordertime;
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

    public String getGoodsprice() {
        return goodsprice;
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

    public String getClientname() {
        return clientname;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public ArrayList<GoodsList> getGoodsLists() {
        return goodsLists;
    }
}
