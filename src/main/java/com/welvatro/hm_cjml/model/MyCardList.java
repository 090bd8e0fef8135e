/*
 * Turns one JSON object into a serializable record of ten string fields, including the validflag
 * and end_regdate values, and offers a getter for each. The constructor reads every key through
 * the inherited get helper and logs the resulting toString. It converts any JSONException into
 * DataParseException, so a partially read object is never returned.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class MyCardList extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1265819772736012294L;

    /**
     * All values, including counts and totals, are held as strings exactly as read; nothing here
     * converts or validates them.
     */
    private String id,imgurl,imgurlbig,name,total_score,total_price,convertnum,num,validflag,end_regdate;

    /**
     * A null JSON object produces an instance with every field null and no log line.
     */
    public MyCardList(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id=get(jsonObject,"id");
                imgurl=get(jsonObject,"imgurl");
                imgurlbig=get(jsonObject,"imgurlbig");
                name=get(jsonObject,"name");
                total_score=get(jsonObject,"total_score");
                total_price=get(jsonObject,"total_price");
                convertnum=get(jsonObject,"convertnum");
                num=get(jsonObject,"num");
                validflag=get(jsonObject,"validflag");
                end_regdate=get(jsonObject,"end_regdate");


                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        // Fields print in the order they are declared, which differs from the getter order below.
        // For example, end_regdate comes last here, but its getter follows getImgurlbig.
        return "MyCardList{" +
                "id='" + id + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", imgurlbig='" + imgurlbig + '\'' +
                ", name='" + name + '\'' +
                ", total_score='" + total_score + '\'' +
                ", total_price='" + total_price + '\'' +
                ", convertnum='" + convertnum + '\'' +
                ", num='" + num + '\'' +
                ", validflag='" + validflag + '\'' +
                ", end_regdate='" + end_regdate + '\'' +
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

    public String getTotal_score() {
        return total_score;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getConvertnum() {
        return convertnum;
    }

    public String getNum() {
        return num;
    }

    public String getValidflag() {
        return validflag;
    }
}
