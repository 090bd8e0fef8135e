/*
 * A coupon code entry that adds nothing to CodeItem; the superclass constructor does all of the
 * parsing.
 */
package com.welvatro.hm_cjml.model;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 我的优惠券的券码（字段同订单的消费码）
 */
public class CardnoItems extends CodeItem {
    private static final long serialVersionUID = 1L;

    public CardnoItems(JSONObject jsonObject) throws DataParseException {
        super(jsonObject);
    }
}
