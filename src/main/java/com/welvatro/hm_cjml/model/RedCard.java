/*
 * Parses a record of eight string fields (id, name, totalprice, price, three dates and status)
 * from JSON and adds a boolean flag that exists only on the client side. A null JSON object leaves
 * the strings null. A JSONException is rethrown as DataParseException. setFlag is the only
 * mutator, so every other field is fixed after construction.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 红包
 */
public class RedCard extends XtomObject implements Serializable {

    /**
     * Not read from JSON and not printed by toString. Because it is not transient, it is kept
     * through Java serialization.
     */
    private boolean flag = false;//true是选择了的
    private String id;
    private String totalprice;
    private String price;
    private String startdate;
    private String enddate;
    private String regdate;
    private String status;
    private String name;

    public RedCard(JSONObject jobject) throws DataParseException {
        super();
        if (null == jobject)
            return;
        try {
            id = get(jobject, "id");
            name = get(jobject, "name");
            totalprice = get(jobject, "totalprice");
            price = get(jobject, "price");
            startdate = get(jobject, "startdate");
            enddate = get(jobject, "enddate");
            regdate = get(jobject, "regdate");
            status = get(jobject, "status");
            log_i(toString());
        } catch (JSONException e) {
            throw new DataParseException(e);
        }
    }

    @Override
    public String toString() {
        // Leaves out name and flag, so neither appears in the constructor's log line.
        return "RedCard{" +
                "id='" + id + '\'' +
                ", totalprice='" + totalprice + '\'' +
                ", price='" + price + '\'' +
                ", startdate='" + startdate + '\'' +
                ", enddate='" + enddate + '\'' +
                ", regdate='" + regdate + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    private static final long serialVersionUID = 1265819772736012294L;

    public boolean isFlag() {
        return flag;
    }

    /**
     * The only way to change state after construction, and it affects only this instance.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public String getPrice() {
        return price;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }
}
