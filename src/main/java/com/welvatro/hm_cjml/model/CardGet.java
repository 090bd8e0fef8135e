package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 优惠券详情
 */
public class CardGet extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String imgurl;
    private String name;
    private String price;
    private String score;
    private String convertnum;
    private String stock;
    private String end_regdate;

    public CardGet(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id = get(jsonObject, "id");
                imgurl = get(jsonObject, "imgurl");
                name = get(jsonObject, "name");
                price = get(jsonObject, "price");
                score = get(jsonObject, "score");
                convertnum = get(jsonObject, "convertnum");
                stock = get(jsonObject, "stock");
                end_regdate = get(jsonObject, "end_regdate");

                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getScore() {
        return score;
    }

    public String getConvertnum() {
        return convertnum;
    }

    public String getStock() {
        return stock;
    }

    public String getEnd_regdate() {
        return end_regdate;
    }

    @Override
    public String toString() {
        return "CardGet{" +
                "id='" + id + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", score='" + score + '\'' +
                ", convertnum='" + convertnum + '\'' +
                ", stock='" + stock + '\'' +
                ", end_regdate='" + end_regdate + '\'' +
                '}';
    }
}
