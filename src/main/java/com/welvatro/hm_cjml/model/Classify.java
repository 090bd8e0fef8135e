/*
 * A category that reuses Bank's id, name and flag parsing, then reads shop_id from the same JSON.
 * The local constructor leaves shop_id null. toString is inherited from Bank, so logs leave out
 * shop_id.
 */
package com.welvatro.hm_cjml.model;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 分类：名称列表项的字段，另有所属门店 shop_id
 */
public class Classify extends Bank {
    private static final long serialVersionUID = 1L;

    private String shop_id;

    public Classify(String id, String name, boolean flag) {
        super(id, name, flag);
    }

    public Classify(JSONObject jsonObject) throws DataParseException {
        super(jsonObject);
        if (jsonObject != null) {
            try {
                shop_id = get(jsonObject, "shop_id");
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    public String getShop_id() {
        return shop_id;
    }
}
