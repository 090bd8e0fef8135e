/*
 * Parses a JSON object into thirteen string fields plus an optional list of CardnoItems, each
 * element built by passing one array entry to the CardnoItems constructor. The scalar keys are
 * read first through the inherited get helper, then the nested array, and then the finished object
 * is logged. Any JSONException from either stage becomes a DataParseException, so no half-built
 * detail escapes the constructor.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class MyCouponDetail extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1265819772736012294L;

    private String id,imgurl,imgurlbig,name,score,price,total_score,total_price,num,out_trade_no,regdate,validflag,end_regdate;
     /**
      * Stays null, not empty, when the JSON lacks a usable cardnoItems value, so callers of
      * getCardnoItems must check for null.
      */
     private ArrayList<CardnoItems> cardnoItems;
    public MyCouponDetail(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id=get(jsonObject,"id");
                imgurl=get(jsonObject,"imgurl");
                imgurlbig=get(jsonObject,"imgurlbig");
                name=get(jsonObject,"name");
                score=get(jsonObject,"score");
                price=get(jsonObject,"price");
                total_score=get(jsonObject,"total_score");
                total_price=get(jsonObject,"total_price");
                num=get(jsonObject,"num");
                out_trade_no=get(jsonObject,"out_trade_no");
                regdate=get(jsonObject,"regdate");
                validflag=get(jsonObject,"validflag");
                end_regdate=get(jsonObject,"end_regdate");


                 // org.json isNull is true for a missing key or an explicit JSON null, and the
                 // second test applies the inherited isNull to the value's string form. Only when
                 // both tests pass is the value read as an array.
                 if (!jsonObject.isNull("cardnoItems") && !isNull(jsonObject.getString("cardnoItems"))) {
                    // getJSONArray throws JSONException if the value is not an array, and
                    // getJSONObject does the same for a non-object element; either one aborts the
                    // whole constructor.
                    JSONArray array = jsonObject.getJSONArray("cardnoItems");
                    int size = array.length();
                    // The list is created only here, so a present array of length 0 gives an empty
                    // list while an absent one leaves the field null. For example, a two-element
                    // array yields two entries in array order.
                    cardnoItems = new ArrayList<CardnoItems>();
                    for (int i = 0; i < size; i++) {
                        cardnoItems.add(new CardnoItems(array.getJSONObject(i)));
                    }
                }


                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        return "MyCouponDetail{" +
                "id='" + id + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", imgurlbig='" + imgurlbig + '\'' +
                ", name='" + name + '\'' +
                ", score='" + score + '\'' +
                ", price='" + price + '\'' +
                ", total_score='" + total_score + '\'' +
                ", total_price='" + total_price + '\'' +
                ", num='" + num + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", regdate='" + regdate + '\'' +
                ", validflag='" + validflag + '\'' +
                ", end_regdate='" + end_regdate + '\'' +
                ", cardnoItems=" + cardnoItems +
                '}';
    }

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getImgurlbig() {
        return imgurlbig;
    }

    public String getEnd_regdate() {
        return end_regdate;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getPrice() {
        return price;
    }

    public String getTotal_score() {
        return total_score;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getNum() {
        return num;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getValidflag() {
        return validflag;
    }

    public ArrayList<CardnoItems> getCardnoItems() {
        return cardnoItems;
    }
}
