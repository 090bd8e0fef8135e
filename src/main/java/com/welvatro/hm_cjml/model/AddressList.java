/*
 * A shipping address parsed from a server JSON object. It holds the province, city and district
 * ids, the contact name and phone, the name path, the detail and full address text, and a default
 * flag, all kept as strings. A null object leaves every field null. Any JSONException raised while
 * reading is rethrown as DataParseException, and the parsed values are logged once.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 收货地址
 */
public class AddressList extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String tel;
    private String province_id;
    private String city_id;
    private String district_id;
    private String namepath;
    private String detail_address;
    private String address;
    /**
     * Kept as the raw server string; its values are not interpreted here.
     */
    private String defaultflag;

    public AddressList(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id = get(jsonObject, "id");
                name = get(jsonObject, "name");
                tel = get(jsonObject, "tel");
                province_id = get(jsonObject, "province_id");
                city_id = get(jsonObject, "city_id");
                district_id = get(jsonObject, "district_id");
                namepath = get(jsonObject, "namepath");
                detail_address = get(jsonObject, "detail_address");
                address = get(jsonObject, "address");
                defaultflag = get(jsonObject, "defaultflag");

                // Logged only after every field is read, so the log shows the complete record.
                log_i(toString());
            } catch (JSONException e) {
                // Wrapping means callers only need to catch DataParseException, not the JSON
                // library's exception.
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

    public String getTel() {
        return tel;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getNamepath() {
        return namepath;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public String getAddress() {
        return address;
    }

    public String getDefaultflag() {
        return defaultflag;
    }

    /**
     * Lists every field in declaration order; the constructor's log line uses it.
     */
    @Override
    public String toString() {
        return "AddressList{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", tel='" + tel + '\'' +
                ", province_id='" + province_id + '\'' +
                ", city_id='" + city_id + '\'' +
                ", district_id='" + district_id + '\'' +
                ", namepath='" + namepath + '\'' +
                ", detail_address='" + detail_address + '\'' +
                ", address='" + address + '\'' +
                ", defaultflag='" + defaultflag + '\'' +
                '}';
    }
}
