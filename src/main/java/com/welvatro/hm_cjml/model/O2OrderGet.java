/*
 * Parses one JSON object into twenty-three string fields plus a list of CodeItem entries, one per
 * element of an optional codeItems array. Scalars are read first through the inherited get helper,
 * the array second, and the finished object is logged last through toString. A JSONException at
 * any stage is rethrown as DataParseException, so a caller never receives a partly read instance.
 * A null JSON object gives an instance whose string fields are null and whose list is empty.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class O2OrderGet extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1265819772736012294L;
    /**
     * Created when the field is initialized, before the constructor body runs, so getCodeItems
     * never returns null; the list is empty when the array is absent or the JSON object is null.
     * The getter hands out this same list, so changes a caller makes to it are seen by the object.
     */
    private ArrayList<CodeItem> codeItems=new ArrayList<>();
    private String id,out_trade_no,good_id,good_name,good_img,good_content,orderflag,totalfee,client_id,is_verification;
    private String num,paytype,regdate,paytime,payflag,endtime,shop_name,address,telphone,distance;
    private String remark,star,is_overdue;
    /**
     * Reads follow field declaration order; the first key that fails stops the constructor before
     * the later fields, the array or the log are reached.
     */
    public O2OrderGet(JSONObject jsonObject) throws DataParseException {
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
                shop_name=get(jsonObject,"shop_name");
                address=get(jsonObject,"address");
                telphone=get(jsonObject,"telphone");
                distance=get(jsonObject,"distance");
                remark=get(jsonObject,"remark");
                // The star field takes its value from the commentstar key; a key named star in the
                // JSON is not read.
                star=get(jsonObject,"commentstar");
                is_overdue=get(jsonObject,"is_overdue");

                // The array is read only when org.json reports the key present and non-null and
                // the inherited isNull also rejects its string form; otherwise the list stays
                // empty.
                if (!jsonObject.isNull("codeItems") && !isNull(jsonObject.getString("codeItems"))) {
                    JSONArray array = jsonObject.getJSONArray("codeItems");
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        // Elements are appended in array order, so an array of three objects gives
                        // three CodeItem entries at indexes 0 to 2. A non-object element makes
                        // getJSONObject throw, which ends construction with DataParseException.
                        codeItems.add(new CodeItem(array.getJSONObject(i)));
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
        // codeItems prints through the list's own toString, which calls each CodeItem's toString,
        // so the log line includes every code entry.
        return "O2OrderGet{" +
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
                ", shop_name='" + shop_name + '\'' +
                ", address='" + address + '\'' +
                ", telphone='" + telphone + '\'' +
                ", distance='" + distance + '\'' +
                ", remark='" + remark + '\'' +
                ", star='" + star + '\'' +
                ", is_overdue='" + is_overdue + '\'' +
                ", codeItems=" + codeItems +
                '}';
    }

    public String getRemark() {
        return remark;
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

    public String getIs_overdue() {
        return is_overdue;
    }

    public String getGood_content() {
        return good_content;
    }

    public String getOrderflag() {
        return orderflag;
    }

    public String getStar() {
        return star;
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

    public String getShop_name() {
        return shop_name;
    }

    public String getAddress() {
        return address;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getDistance() {
        return distance;
    }

    public ArrayList<CodeItem> getCodeItems() {
        return codeItems;
    }
}
