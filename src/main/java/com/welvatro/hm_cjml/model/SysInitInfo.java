/*
 * Holds system-wide settings read from a JSON object. These include server and plugin addresses, a
 * start image, update flags, versions and download URLs for each platform, the chat server host
 * and port, page size, service phone and QQ, a comment URL and an invite message. Everything is a
 * string except sys_pagesize, an int that defaults to 0. Two constructors fill the same fields.
 * One parses JSON and logs the result through log_i. The other takes every value as an argument
 * and logs nothing. There are no setters, so values are fixed once an object is built.
 */
package com.welvatro.hm_cjml.model;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 系统参数表
 */
public class SysInitInfo extends XtomObject {
	private String sys_service_qq;
	private String sys_web_service;// web服务器地址
	private String sys_plugins;// 插件地址
	private String start_img;// 引导页图片地址
	private String android_must_update;// 是否强制更新
	private String android_last_version;// android最新版本号
	private String iphone_must_update;// 是否强制更新
	private String iphone_last_version;// iphone最新版本号
	private String sys_chat_ip;// 及时通讯服务器ip
	private String sys_chat_port;// 及时通讯端口
	/**
	 * sys_pagesize is a plain int, so an absent or JSON-null sys_pagesize leaves it at 0 rather
	 * than null. Any code that uses it as a page size has to cope with that zero.
	 */
	private int sys_pagesize;// 系统分页大小
	private String sys_service_phone;// 客服电话
	/**
	 * The update URLs and the comment URL are not checked for format; they are stored exactly as
	 * the response gives them.
	 */
	private String android_update_url;
	private String iphone_update_url;
	private String apad_update_url;
	private String ipad_update_url;
	private String iphone_comment_url;

	private String msg_invite;// 推荐信息

	public String getSys_service_qq() {
		return sys_service_qq;
	}

	public String getSys_web_service() {
		return sys_web_service;
	}

	public String getSys_plugins() {
		return sys_plugins;
	}

	public String getStart_img() {
		return start_img;
	}

	public String getAndroid_must_update() {
		return android_must_update;
	}

	public String getAndroid_last_version() {
		return android_last_version;
	}

	public String getIphone_must_update() {
		return iphone_must_update;
	}

	public String getIphone_last_version() {
		return iphone_last_version;
	}

	public String getSys_chat_ip() {
		return sys_chat_ip;
	}

	public String getSys_chat_port() {
		return sys_chat_port;
	}

	public int getSys_pagesize() {
		return sys_pagesize;
	}

	public String getSys_service_phone() {
		return sys_service_phone;
	}

	public String getAndroid_update_url() {
		return android_update_url;
	}

	public String getIphone_update_url() {
		return iphone_update_url;
	}

	public String getApad_update_url() {
		return apad_update_url;
	}

	public String getIpad_update_url() {
		return ipad_update_url;
	}

	public String getIphone_comment_url() {
		return iphone_comment_url;
	}

	public String getMsg_invite() {
		return msg_invite;
	}

	/**
	 * Keys are read one at a time into their fields. Only sys_pagesize skips the inherited get
	 * helper, because it is stored as an int.
	 */
	public SysInitInfo(JSONObject jobj) throws DataParseException {
		if (jobj != null) {
			try {
				this.sys_web_service = get(jobj, "sys_web_service");
				this.sys_plugins = get(jobj, "sys_plugins");
				this.start_img = get(jobj, "start_img");
				this.android_must_update = get(jobj, "android_must_update");
				this.android_last_version = get(jobj, "android_last_version");
				this.iphone_must_update = get(jobj, "iphone_must_update");
				this.iphone_last_version = get(jobj, "iphone_last_version");
				this.sys_chat_ip = get(jobj, "sys_chat_ip");
				this.sys_chat_port = get(jobj, "sys_chat_port");
				// org.json's isNull is true for a missing key or JSON null, so getInt runs only
				// when a value exists. getInt accepts a number or a numeric string: 20 and "20"
				// both give 20. Anything else throws JSONException, which is rethrown as
				// DataParseException.
				if (!jobj.isNull("sys_pagesize"))
					this.sys_pagesize = jobj.getInt("sys_pagesize");
				this.sys_service_phone = get(jobj, "sys_service_phone");
				this.sys_service_qq = get(jobj, "sys_service_qq");
				this.android_update_url = get(jobj, "android_update_url");
				this.iphone_update_url = get(jobj, "iphone_update_url");
				this.apad_update_url = get(jobj, "apad_update_url");
				this.ipad_update_url = get(jobj, "ipad_update_url");
				this.iphone_comment_url = get(jobj, "iphone_comment_url");
				this.msg_invite = get(jobj, "msg_invite");
				log_i(this.toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	/**
	 * The parameter order differs from the field declaration order. It starts with sys_web_service
	 * and puts sys_service_qq after sys_service_phone, so arguments must follow this signature. No
	 * value is checked and nothing is logged.
	 */
	public SysInitInfo(String sys_web_service, String sys_plugins,
			String start_img, String android_must_update,
			String android_last_version, String iphone_must_update,
			String iphone_last_version, String sys_chat_ip,
			String sys_chat_port, int sys_pagesize, String sys_service_phone,
			String sys_service_qq, String android_update_url,
			String iphone_update_url, String apad_update_url,
			String ipad_update_url, String iphone_comment_url, String msg_invite) {
		super();
		this.sys_web_service = sys_web_service;
		this.sys_plugins = sys_plugins;
		this.start_img = start_img;
		this.android_must_update = android_must_update;
		this.android_last_version = android_last_version;
		this.iphone_must_update = iphone_must_update;
		this.iphone_last_version = iphone_last_version;
		this.sys_chat_ip = sys_chat_ip;
		this.sys_chat_port = sys_chat_port;
		this.sys_pagesize = sys_pagesize;
		this.sys_service_phone = sys_service_phone;
		this.sys_service_qq = sys_service_qq;
		this.android_update_url = android_update_url;
		this.iphone_update_url = iphone_update_url;
		this.apad_update_url = apad_update_url;
		this.ipad_update_url = ipad_update_url;
		this.iphone_comment_url = iphone_comment_url;
		this.msg_invite = msg_invite;
	}

	/**
	 * sys_pagesize is printed without quotes because it is an int. Every other value is quoted, so
	 * a null string shows as 'null'.
	 */
	@Override
	public String toString() {
		return "SysInitInfo{sys_web_service='" + sys_web_service
				+ "', sys_plugins='" + sys_plugins + "', start_img='" + start_img
				+ "', android_must_update='" + android_must_update
				+ "', android_last_version='" + android_last_version
				+ "', iphone_must_update='" + iphone_must_update
				+ "', iphone_last_version='" + iphone_last_version
				+ "', sys_chat_ip='" + sys_chat_ip + "', sys_chat_port='"
				+ sys_chat_port + "', sys_pagesize=" + sys_pagesize
				+ ", sys_service_phone='" + sys_service_phone
				+ "', sys_service_qq='" + sys_service_qq + "', android_update_url='"
				+ android_update_url + "', iphone_update_url='"
				+ iphone_update_url + "', apad_update_url='" + apad_update_url
				+ "', ipad_update_url='" + ipad_update_url
				+ "', iphone_comment_url='" + iphone_comment_url
				+ "', msg_invite='" + msg_invite + "'}";
	}
}
