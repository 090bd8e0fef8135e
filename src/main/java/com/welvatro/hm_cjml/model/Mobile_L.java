/*
 * Carries a record of seven strings that can be built from a nickname alone, from a nickname and
 * account, or from a JSON object. Callers can change the nickname and two flag fields afterward.
 * Unlike the other models here, it reads keys with org.json getString directly and does no
 * logging.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;

public class Mobile_L extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1265819772736012294L;

    private String id,account,nickname,avatar,avatarbig,isclient,issend;

    /**
     * Leaves every field except nickname null, including id.
     */
    public Mobile_L(String nickname) {
        this.nickname = nickname;
    }

    public Mobile_L(String nickname, String account) {
        this.nickname = nickname;
        this.account = account;
    }

    /**
     * Reads keys in order with getString, which throws when a key is missing. The exception is
     * printed and swallowed, so the object is still created, with the keys read before the failure
     * set and the rest null.
     */
    public Mobile_L(JSONObject object) {
        try {
            id=object.getString("id");
            account=object.getString("account");
            nickname=object.getString("nickname");
            avatar=object.getString("avatar");
            avatarbig=object.getString("avatarbig");
            nickname=object.getString("nickname");
            isclient=object.getString("isclient");
            issend=object.getString("issend");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "Mobile_L{" +
                "id='" + id + '\'' +
                ", account='" + account + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatarbig='" + avatarbig + '\'' +
                ", isclient='" + isclient + '\'' +
                ", issend='" + issend + '\'' +
                '}';
    }

    /**
     * Setters exist only for isclient, issend and nickname, so these are the only fields that can
     * change after construction.
     */
    public void setIsclient(String isclient) {
        this.isclient = isclient;
    }

    public void setIssend(String issend) {
        this.issend = issend;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarbig() {
        return avatarbig;
    }

    public String getIsclient() {
        return isclient;
    }

    public String getIssend() {
        return issend;
    }
}
