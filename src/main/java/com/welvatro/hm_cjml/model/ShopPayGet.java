/*
 * Carries the two values of a shop payment response, the shop name and the out_trade_no string,
 * read from a JSON object with the inherited get helper. A null object leaves both values null. A
 * JSONException is rethrown as DataParseException, and the parsed result goes to log_i through
 * toString.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class ShopPayGet extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public ShopPayGet(JSONObject jobj) throws DataParseException {
        if (jobj != null) {
            try {
                this.shopname = get(jobj, "shopname");
                this.out_trade_no = get(jobj, "out_trade_no");
                log_i(this.toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        return "ShopPayGet{" +
                "shopname='" + shopname + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                '}';
    }

    private String shopname;

    public String getShopname() {
        return shopname;
    }

    private String out_trade_no;

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
