/*
 * The current user's profile, parsed from server JSON into sixteen string fields: account, avatar,
 * Alipay account, referee code, score, wealth, feeaccount, cartnum, pay_rate, freight,
 * freight_fee, and the flag and price pairs. Every value is kept as the server's raw string, so
 * numeric or flag checks must convert or compare strings. A null object leaves all fields null. A
 * single failing read aborts the whole profile with DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 用户个人资料
 */
public class ClientGet extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String account;
    private String avatar;
    private String alipay_account;
    private String referee_code;
    /**
     * score, wealth and feeaccount are text here; readers must parse them before doing any
     * arithmetic.
     */
    private String score;
    private String wealth;
    private String feeaccount;
    private String cartnum;
    private String pay_rate;
    private String freight;
    private String freight_fee;
    /**
     * The flag fields are strings, not booleans, so callers compare them against the server's
     * values.
     */
    private String redbag_flag;
    /**
     * Read separately from xprice; nothing here checks that the two agree.
     */
    private String xcard_flag;
    private String xprice;
    /**
     * Read separately from fprice; nothing here checks that the two agree.
     */
    private String fcard_flag;
    private String fprice;

    public ClientGet(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                account = get(jsonObject, "account");
                avatar = get(jsonObject, "avatar");
                alipay_account = get(jsonObject, "alipay_account");
                referee_code = get(jsonObject, "referee_code");
                score = get(jsonObject, "score");
                wealth = get(jsonObject, "wealth");
                feeaccount = get(jsonObject, "feeaccount");
                cartnum = get(jsonObject, "cartnum");
                // The rate is kept as text, and converting it to a number is left to the reader.
                pay_rate = get(jsonObject, "pay_rate");
                // freight and freight_fee come from separate keys and are not combined here.
                freight = get(jsonObject, "freight");
                freight_fee = get(jsonObject, "freight_fee");
                redbag_flag = get(jsonObject, "redbag_flag");
                xcard_flag = get(jsonObject, "xcard_flag");
                xprice = get(jsonObject, "xprice");
                fcard_flag = get(jsonObject, "fcard_flag");
                fprice = get(jsonObject, "fprice");

                // Logged only after all sixteen fields have been read.
                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getReferee_code() {
        return referee_code;
    }

    public String getScore() {
        return score;
    }

    public String getWealth() {
        return wealth;
    }

    public String getFeeaccount() {
        return feeaccount;
    }

    public String getCartnum() {
        return cartnum;
    }

    public String getPay_rate() {
        return pay_rate;
    }

    public String getFreight() {
        return freight;
    }

    public String getFreight_fee() {
        return freight_fee;
    }

    public String getRedbag_flag() {
        return redbag_flag;
    }

    public String getXcard_flag() {
        return xcard_flag;
    }

    public String getXprice() {
        return xprice;
    }

    public String getFcard_flag() {
        return fcard_flag;
    }

    public String getFprice() {
        return fprice;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields in declaration order, which matches the order the constructor
        // reads them.
        return "ClientGet{" +
                "account='" + account + '\'' +
                ", avatar='" + avatar + '\'' +
                ", alipay_account='" + alipay_account + '\'' +
                ", referee_code='" + referee_code + '\'' +
                ", score='" + score + '\'' +
                ", wealth='" + wealth + '\'' +
                ", feeaccount='" + feeaccount + '\'' +
                ", cartnum='" + cartnum + '\'' +
                ", pay_rate='" + pay_rate + '\'' +
                ", freight='" + freight + '\'' +
                ", freight_fee='" + freight_fee + '\'' +
                ", redbag_flag='" + redbag_flag + '\'' +
                ", xcard_flag='" + xcard_flag + '\'' +
                ", xprice='" + xprice + '\'' +
                ", fcard_flag='" + fcard_flag + '\'' +
                ", fprice='" + fprice + '\'' +
                '}';
    }
}
