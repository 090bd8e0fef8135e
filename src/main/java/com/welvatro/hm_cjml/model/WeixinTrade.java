/*
 * Holds the seven values of a prepaid payment session, read from JSON keys with the same names as
 * the fields. All values stay strings exactly as received, including timestamp, so a caller passes
 * them on unchanged. Instances cannot be changed after construction.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 微信预支付交易会话
 */
public class WeixinTrade extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Named packageValue because package is a Java keyword; the JSON key read for it is also
     * packageValue, not package.
     */
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    /**
     * A null object leaves all seven fields null; any JSONException is rethrown as
     * DataParseException, so no half-filled instance reaches the caller.
     */
    public WeixinTrade(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                appid = get(jsonObject, "appid");
                partnerid = get(jsonObject, "partnerid");
                prepayid = get(jsonObject, "prepayid");
                packageValue = get(jsonObject, "packageValue");
                noncestr = get(jsonObject, "noncestr");
                timestamp = get(jsonObject, "timestamp");
                sign = get(jsonObject, "sign");

                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        return "WeixinTrade{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", packageValue='" + packageValue + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
