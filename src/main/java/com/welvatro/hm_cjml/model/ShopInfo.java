/*
 * Holds one shop's profile as parsed from a JSON object: id, score, name, logo and background
 * images, phone, contact person, description, address, coordinates, remarks, valid flag and
 * registration date. Every field is kept as a string and is exposed only through getters. The
 * constructor reads each key with the inherited get helper, then passes the toString text to
 * log_i. A null JSONObject leaves every field null instead of failing. Any JSONException raised in
 * the try block is rethrown as DataParseException, so callers handle a single checked exception
 * type.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class ShopInfo extends XtomObject implements Serializable{
    /**
     * This is the stream version identifier for Java serialization; changing it makes ShopInfo
     * instances that were serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1265819772736012294L;
    /**
     * lng and lat are filled from the keys of the same names in the constructor, like the fields
     * declared below. Nothing in this class converts them to numbers.
     */
    private String lng;
    private String lat;
    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    private String id;
    private String score;
    private String name;
    private String img;
    private String bigimg;
    private String telphone;
    private String linker;
    private String content;
    private String address;
    private String remarks;
    private String validflag;
    private String regdate;

    /**
     * There are no setters, so this constructor is the only place the fields get values. Each key
     * is read on its own, so the order of the reads does not change the result.
     */
    public ShopInfo(JSONObject jobj) throws DataParseException {
        if (jobj != null) {
            try {
                this.id = get(jobj, "id");
                //公司id
                this.score = get(jobj, "score");
                this.name = get(jobj, "name");
                //公司名称
                this.img = get(jobj, "img");
                //公司logo
                this.bigimg = get(jobj, "bigimg");
                //公司背景图
                this.telphone = get(jobj, "telphone");
                //公司电话
                this.linker = get(jobj, "linker");
                //公司联系人
                this.content = get(jobj, "content");
                //公司简介
                this.address = get(jobj, "address");
                //地址
                this.lng = get(jobj, "lng");
                //经度
                this.lat = get(jobj, "lat");
                //纬度
                this.remarks = get(jobj, "remarks");
                //备注
                this.validflag = get(jobj, "validflag");
                //有效标志
                this.regdate = get(jobj, "regdate");
                //注册时间
                log_i(this.toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    /**
     * Values are listed in parse order and each is quoted, so a null field shows as 'null'. This
     * is the text the constructor logs.
     */
    @Override
    public String toString() {
        return "ShopInfo{" +
                "id='" + id + '\'' +
                ", score='" + score + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", bigimg='" + bigimg + '\'' +
                ", telphone='" + telphone + '\'' +
                ", linker='" + linker + '\'' +
                ", content='" + content + '\'' +
                ", address='" + address + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", remarks='" + remarks + '\'' +
                ", validflag='" + validflag + '\'' +
                ", regdate='" + regdate + '\'' +
                '}';
    }
    public String getId() {
        return id;
    }

    public String getScore() {
        return score;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getBigimg() {
        return bigimg;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getLinker() {
        return linker;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getValidflag() {
        return validflag;
    }

    public String getRegdate() {
        return regdate;
    }
}
