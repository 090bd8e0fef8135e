/*
 * Holds the logged-in user, built either from the login JSON response or from the four values
 * stored locally. Both constructors fill id, token, keytype and content; only the JSON path reads
 * zhuce_score_flag, while the stored path fixes it to "0". keytype is the only field that can
 * change afterwards, through setKeytype.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 当前登录的用户（登录接口返回，保存在user表中）
 */
public class User extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String token;
    private String keytype;// 用户身份，决定首页弹框
    private String content;// 弹框内容
    private String zhuce_score_flag;// 1：刚注册，领取推广积分

    /**
     * 从数据库读出的用户。注册奖励已在登录时领取，zhuce_score_flag 为 "0"（user表没有这一列）
     */
    public User(String id, String token, String keytype, String content) {
        this.id = id;
        this.token = token;
        this.keytype = keytype;
        this.content = content;
        // Fixed to "0" so code that checks for "1" never treats a user restored from storage as
        // newly registered.
        this.zhuce_score_flag = "0";
    }

    /**
     * A null object leaves all five fields null, including zhuce_score_flag, unlike the other
     * constructor; a JSONException becomes DataParseException.
     */
    public User(JSONObject jsonObject) throws DataParseException {
        if (jsonObject != null) {
            try {
                id = get(jsonObject, "id");
                token = get(jsonObject, "token");
                keytype = get(jsonObject, "keytype");
                content = get(jsonObject, "content");
                zhuce_score_flag = get(jsonObject, "zhuce_score_flag");

                log_i(toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getKeytype() {
        return keytype;
    }

    public void setKeytype(String keytype) {
        this.keytype = keytype;
    }

    public String getContent() {
        return content;
    }

    public String getZhuce_score_flag() {
        return zhuce_score_flag;
    }

    @Override
    public String toString() {
        return "User{" +
                "id='" + id + '\'' +
                ", token='" + token + '\'' +
                ", keytype='" + keytype + '\'' +
                ", content='" + content + '\'' +
                ", zhuce_score_flag='" + zhuce_score_flag + '\'' +
                '}';
    }
}
