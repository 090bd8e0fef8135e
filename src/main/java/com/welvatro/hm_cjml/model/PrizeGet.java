/*
 * Carries eight string fields: type, score, shop id and name, and ids for a score detail, a cash
 * entry and an image-text item along with its image. The values are either parsed from JSON or
 * passed in directly. The JSON path returns early on null and rethrows any JSONException as
 * DataParseException. The direct constructor accepts whatever it is given, nulls included. There
 * are no setters, so values stay as either constructor set them.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 领取奖品结果
 */
public class PrizeGet extends XtomObject implements Serializable {

    private String shop_id;
    private String shopname;
    private String type;
    private String scoredetail_id;
    private String cash_id;
    private String score;
    private String image_text_id;
    private String image_text_image;

    public PrizeGet(JSONObject jobject) throws DataParseException {
        super();
        if (null == jobject)
            return;
        try {
            // Keys are read in a different order from the field declarations, and the first key
            // whose read throws stops the rest.
            type = get(jobject, "type");
            scoredetail_id = get(jobject, "scoredetail_id");
            cash_id = get(jobject, "cash_id");
            shop_id = get(jobject, "shop_id");
            shopname = get(jobject, "shopname");
            score = get(jobject, "score");
            image_text_id = get(jobject, "image_text_id");
            image_text_image = get(jobject, "image_text_image");
            log_i(toString());
        } catch (JSONException e) {
            throw new DataParseException(e);
        }
    }

    /**
     * Copies the eight arguments without checks or logging. The parameter order differs from the
     * field declaration order (type first, shop_id fourth), so callers must match positions
     * exactly.
     */
    public PrizeGet(String type, String scoredetail_id, String cash_id, String shop_id, String shopname, String score, String image_text_id, String image_text_image) {
        this.type = type;
        this.scoredetail_id = scoredetail_id;
        this.cash_id = cash_id;
        this.shop_id = shop_id;
        this.shopname = shopname;
        this.score = score;
        this.image_text_id = image_text_id;
        this.image_text_image = image_text_image;
    }

    @Override
    public String toString() {
        // Prints type first, following the constructor order rather than the field order.
        return "PrizeGet{" +
                "type='" + type + '\'' +
                ", scoredetail_id='" + scoredetail_id + '\'' +
                ", cash_id='" + cash_id + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", shopname='" + shopname + '\'' +
                ", score='" + score + '\'' +
                ", image_text_id='" + image_text_id + '\'' +
                ", image_text_image='" + image_text_image + '\'' +
                '}';
    }

    private static final long serialVersionUID = 1265819772736012294L;

    public String getShop_id() {
        return shop_id;
    }

    public String getShopname() {
        return shopname;
    }

    public String getType() {
        return type;
    }

    public String getScoredetail_id() {
        return scoredetail_id;
    }

    public String getCash_id() {
        return cash_id;
    }

    public String getScore() {
        return score;
    }

    public String getImage_text_id() {
        return image_text_id;
    }

    public String getImage_text_image() {
        return image_text_image;
    }
}
