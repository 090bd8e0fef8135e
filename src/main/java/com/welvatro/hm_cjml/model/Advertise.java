/*
 * An advertisement that shares every field and parsing rule of ImageItems; both constructors pass
 * straight through to it.
 */
package com.welvatro.hm_cjml.model;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 广告（字段同图片项）
 */
public class Advertise extends ImageItems {
    private static final long serialVersionUID = 1L;

    /**
     * 由图片项构造（商家、商品详情的图片轮播）
     */
    public Advertise(String id, String imgurl, String imgurlbig) {
        super(id, imgurl, imgurlbig);
    }

    public Advertise(JSONObject jsonObject) throws DataParseException {
        super(jsonObject);
    }
}
