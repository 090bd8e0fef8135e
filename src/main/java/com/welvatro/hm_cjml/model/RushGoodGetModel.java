/*
 * Parses the same four JSON keys as RushGoodListModel by passing the object straight to its
 * constructor, adding no fields.
 */
package com.welvatro.hm_cjml.model;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 推荐抢购商品（字段同抢购商品列表的一项）
 */
public class RushGoodGetModel extends RushGoodListModel {
    private static final long serialVersionUID = 1L;

    public RushGoodGetModel(JSONObject jsonObject) throws DataParseException {
        super(jsonObject);
    }
}
