/*
 * A coupon detail. The superclass first parses and logs the shared list fields, then this
 * constructor reads stock; a JSONException there becomes DataParseException.
 */
package com.welvatro.hm_cjml.model;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 优惠券详情：列表项的字段，另有库存
 */
public class CardGet extends CardList {
    private static final long serialVersionUID = 1L;

    private String stock;

    public CardGet(JSONObject jsonObject) throws DataParseException {
        super(jsonObject);
        if (jsonObject != null) {
            try {
                stock = get(jsonObject, "stock");
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    public String getStock() {
        return stock;
    }
}
