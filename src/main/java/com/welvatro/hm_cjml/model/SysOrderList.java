/*
 * Parses one order record: id, shop id and name, total fee, out_trade_no, client id, pay time, pay
 * flag and pay type. All are kept as strings and offered through getters only. The constructor
 * reads each key with the inherited get helper, then passes toString to log_i. A null JSONObject
 * leaves every field null, and a JSONException is rethrown as DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class SysOrderList extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String shop_id;
    private String shop_name;
    /**
     * totalfee, paytime and payflag stay as the raw response strings. No amount, date or flag
     * parsing happens here, so the getters return exactly what the JSON held.
     */
    private String totalfee;
    private String out_trade_no;
    private String client_id;
    private String paytime;
    private String payflag;

    public SysOrderList(JSONObject jobj) throws DataParseException {
        if (jobj != null) {
            try {
                this.id = get(jobj, "id");
                this.shop_id = get(jobj, "shop_id");
                this.shop_name = get(jobj, "shop_name");
                this.totalfee = get(jobj, "totalfee");
                this.out_trade_no = get(jobj, "out_trade_no");
                this.client_id = get(jobj, "client_id");
                this.paytime = get(jobj, "paytime");
                this.payflag = get(jobj, "payflag");
                this.paytype = get(jobj, "paytype");
                log_i(this.toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        return "SysOrderList{" +
                "id='" + id + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", totalfee='" + totalfee + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", client_id='" + client_id + '\'' +
                ", paytime='" + paytime + '\'' +
                ", payflag='" + payflag + '\'' +
                ", paytype='" + paytype + '\'' +
                '}';
    }

    /**
     * paytype is declared after the constructor but is still assigned there, because field
     * position in the class does not affect assignment.
     */
    private String paytype;

    public String getPaytype() {
        return paytype;
    }

    public String getId() {
        return id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getTotalfee() {
        return totalfee;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getPayflag() {
        return payflag;
    }


}
