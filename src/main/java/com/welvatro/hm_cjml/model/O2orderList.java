/*
 * Parses one JSON object into seventeen string fields, each exposed through a getter, and logs the
 * result. It reads a subset of the keys O2OrderGet reads: the same sixteen from id to endtime,
 * plus remark. It has no shop_name, address, telphone, distance, commentstar or is_overdue fields
 * and no codeItems list.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class O2orderList extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1265819772736012294L;

    /**
     * Every value, including totalfee and num, is kept as the string returned by the helper; this
     * class does no arithmetic or parsing.
     */
    private String id,out_trade_no,good_id,good_name,good_img,good_content,orderflag,totalfee,client_id,is_verification;
    private String num,paytype,regdate,paytime,payflag,endtime,remark;
    /**
     * A null JSON object skips all reads and the log, leaving every field null. Otherwise keys are
     * read in declaration order, and the first JSONException ends construction as a
     * DataParseException, so no instance with only some fields set is returned.
     */
    public O2orderList(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                 id=get(jsonObject,"id");
                 out_trade_no=get(jsonObject,"out_trade_no");
                 good_id=get(jsonObject,"good_id");
                 good_name=get(jsonObject,"good_name");
                 good_img=get(jsonObject,"good_img");
                good_content=get(jsonObject,"good_content");
                orderflag=get(jsonObject,"orderflag");
                totalfee=get(jsonObject,"totalfee");
                 client_id=get(jsonObject,"client_id");
                is_verification=get(jsonObject,"is_verification");
                num=get(jsonObject,"num");
                paytype=get(jsonObject,"paytype");
                regdate=get(jsonObject,"regdate");
                paytime=get(jsonObject,"paytime");
                payflag=get(jsonObject,"payflag");
                endtime=get(jsonObject,"endtime");
                 remark=get(jsonObject,"remark");


                // Placed after the last read, so the logged text reflects all seventeen fields.
                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        // Field order in the output matches the reading order in the constructor, with remark
        // last.
        return "O2orderList{" +
                "id='" + id + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", good_id='" + good_id + '\'' +
                ", good_name='" + good_name + '\'' +
                ", good_img='" + good_img + '\'' +
                ", good_content='" + good_content + '\'' +
                ", orderflag='" + orderflag + '\'' +
                ", totalfee='" + totalfee + '\'' +
                ", client_id='" + client_id + '\'' +
                ", is_verification='" + is_verification + '\'' +
                ", num='" + num + '\'' +
                ", paytype='" + paytype + '\'' +
                ", regdate='" + regdate + '\'' +
                ", paytime='" + paytime + '\'' +
                ", payflag='" + payflag + '\'' +
                ", endtime='" + endtime + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getGood_id() {
        return good_id;
    }

    public String getGood_name() {
        return good_name;
    }

    public String getGood_img() {
        return good_img;
    }

    public String getGood_content() {
        return good_content;
    }

    public String getOrderflag() {
        return orderflag;
    }

    public String getTotalfee() {
        return totalfee;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getIs_verification() {
        return is_verification;
    }

    public String getNum() {
        return num;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getPayflag() {
        return payflag;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getRemark() {
        return remark;
    }
}
