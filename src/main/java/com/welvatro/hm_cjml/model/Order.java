/*
 * Builds a read-only order record from one JSON object by copying thirteen string fields by key
 * through the inherited get helper, then exposes them through getters. A null JSON object leaves
 * every field null. A JSONException raised while reading keys is rethrown as DataParseException,
 * so callers handle one failure type. All values stay strings, so any arithmetic on price, num,
 * transport or total_fee is left to the caller.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 订单
 */
public class Order extends XtomObject implements Serializable {

    private String id;
    private String out_trade_no;
    private String flag;
    private String img;
    private String goods_name;
    private String price;
    private String num;
    private String transport;
    private String total_fee;
    private String address;
    private String name;
    private String phone;
    private String time;

    /**
     * Null input returns early without logging. Otherwise keys are read one after another, so a
     * failure on any key stops the rest and the partly filled object is lost when the exception
     * propagates.
     */
    public Order(JSONObject jobject) throws DataParseException {
        super();
        if (null == jobject)
            return;
        try {
            id = get(jobject, "id");
            out_trade_no = get(jobject, "out_trade_no");
            flag = get(jobject, "flag");
            img = get(jobject, "img");
            goods_name = get(jobject, "goods_name");
            price = get(jobject, "price");
            num = get(jobject, "num");
            transport = get(jobject, "transport");
            total_fee = get(jobject, "total_fee");
            address = get(jobject, "address");
            name = get(jobject, "name");
            phone = get(jobject, "phone");
            time = get(jobject, "time");
            // Logs only after every key has been read, so a half-parsed order is never logged.
            log_i(toString());
        } catch (JSONException e) {
            throw new DataParseException(e);
        }
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as 'null', which makes a
        // missing key visible in the log.
        return "Order{" +
                "id='" + id + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", flag='" + flag + '\'' +
                ", img='" + img + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", price='" + price + '\'' +
                ", num='" + num + '\'' +
                ", transport='" + transport + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    /**
     * A fixed serialVersionUID keeps serialized Order instances readable across rebuilds as long
     * as the field set stays compatible.
     */
    private static final long serialVersionUID = 1265819772736012294L;

    public String getId() {
        return id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getFlag() {
        return flag;
    }

    public String getImg() {
        return img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public String getTransport() {
        return transport;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getTime() {
        return time;
    }
}
