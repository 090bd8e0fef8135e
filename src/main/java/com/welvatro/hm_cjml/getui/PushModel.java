/*
 * Holds a parsed push payload's type, related id and message text. It implements Serializable so
 * it can be passed along as an event payload.
 */
package com.welvatro.hm_cjml.getui;

import java.io.Serializable;

/**
 * 个推透传消息：类型、关联id、消息内容（随 EventBusModel 传递）
 */
public class PushModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String keytype;//类型
	private String keyid;//关联id
	private String msg;//消息内容

	public PushModel(String keytype, String keyid, String msg) {
		this.keytype = keytype;
		this.keyid = keyid;
		this.msg = msg;
	}

	public String getKeytype() {
		return keytype;
	}

	public String getKeyid() {
		return keyid;
	}

	public String getMsg() {
		return msg;
	}
}
