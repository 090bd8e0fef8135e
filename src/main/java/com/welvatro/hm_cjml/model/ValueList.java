/*
 * Parses one review entry: id, star, reviewer id, account, avatar in two sizes, text, reply, date
 * and anonymous marker, all as strings. The review's images are built as ImageItems from the
 * imgItems array. Scalar fields are read first, then images are appended, then toString is passed
 * to log_i. A null JSONObject leaves the strings null and images empty. Any JSONException is
 * rethrown as DataParseException.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class ValueList extends XtomObject implements Serializable {
    private static final long serialVersionUID = 1265819772736012294L;

    public ValueList(JSONObject jobj) throws DataParseException {
        if (jobj != null) {
            try {
                this.id = get(jobj, "id");
                //评价id
                this.star = get(jobj, "star");
                //评价星级
                this.client_id = get(jobj, "client_id");
                //评价的用户id
                this.account = get(jobj, "account");
                //评价用户账号
                this.avatar = get(jobj, "avatar");
                //评价用户头像
                this.avatarbig = get(jobj, "avatarbig");
                //评价用户头像(大图)
                this.content = get(jobj, "content");
                //评价内容
                this.reply = get(jobj, "reply");
                //回复内容
                this.regdate = get(jobj, "regdate");
                //评价时间
                this.anonymous = get(jobj, "anonymous");
                //匿名评价

                if (!jobj.isNull("imgItems")) {
                    // This runs only when org.json reports imgItems as present and not JSON null.
                    // The inherited isNull then tests the string form before getJSONArray, which
                    // throws if the value is not an array.
                    if (!isNull(jobj.getString("imgItems"))) {
                        JSONArray array = jobj.getJSONArray("imgItems");
                        int size = array.length();
                        for (int i = 0; i < size; i++) {
                            // No new list is created here; elements are appended to the list made
                            // by the field initializer. An array of three objects therefore gives
                            // three images, in order.
                            images.add(new ImageItems(array.getJSONObject(i)));
                        }
                    }
                }
                log_i(this.toString());
            } catch (JSONException e) {
                throw new DataParseException(e);
            }
        }
    }

    @Override
    public String toString() {
        // reply is left out of this text. images prints through ArrayList's own toString, which
        // calls toString on each ImageItems.
        return "ValueList{" +
                "id='" + id + '\'' +
                ", star='" + star + '\'' +
                ", client_id='" + client_id + '\'' +
                ", account='" + account + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatarbig='" + avatarbig + '\'' +
                ", content='" + content + '\'' +
                ", regdate='" + regdate + '\'' +
                ", anonymous='" + anonymous + '\'' +
                ", images=" + images +
                '}';
    }

    private String id;
    private String star;
    private String client_id;
    private String account;
    private String avatar;
    private String avatarbig;
    private String content;
    private String reply;
    private String regdate;
    private String anonymous;
    /**
     * This list is set at declaration and never reassigned. getImages therefore never returns null
     * and returns the same list the constructor filled.
     */
    private ArrayList<ImageItems> images = new ArrayList<ImageItems>();

    public String getId() {
        return id;
    }

    public String getStar() {
        return star;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarbig() {
        return avatarbig;
    }

    public String getContent() {
        return content;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public ArrayList<ImageItems> getImages() {
        return images;
    }

    public String getReply() {
        return reply;
    }
}
