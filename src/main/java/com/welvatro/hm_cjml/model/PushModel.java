/*
 * Holds the four string parts of a push message, set once by the constructor and read through
 * getters. Unlike the other models it has no JSON constructor, does no logging and overrides no
 * toString.
 */
package com.welvatro.hm_cjml.model;

import java.io.Serializable;

import xtom.frame.XtomObject;

/**
 * 推送
 */
public class PushModel extends XtomObject implements Serializable {
    private static final long serialVersionUID = -7998087006546130298L;
    private String msg_content;//推送内容
    private String msg_keytype;//类型
    private String msg_keyid;//key id
    private String notice_type;//消息类型

    /**
     * Arguments are stored as given with no null checks, so any of the four getters may return
     * null.
     */
    public PushModel(String msg_content, String msg_keytype, String msg_keyid, String notice_type) {
        this.msg_content = msg_content;
        this.msg_keytype = msg_keytype;
        this.msg_keyid = msg_keyid;
        this.notice_type = notice_type;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public String getMsg_keytype() {
        return msg_keytype;
    }

    public String getMsg_keyid() {
        return msg_keyid;
    }

    public String getNotice_type() {
        return notice_type;
    }
}
