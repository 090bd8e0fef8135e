/*
 * Holds one client's profile as nine string fields read from a JSON object, exposed through
 * getters only.
 */
package com.welvatro.hm_cjml.db;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class Client extends XtomObject implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * lng and lat stay as the raw strings from the JSON and are not parsed into numbers.
	 */
	private String client_id,nickname,charindex,avatar,sex,district_name,selfsign,lng,lat;
	
	/**
	 * A null JSON object is accepted and leaves every field null. A JSONException from any
	 * inherited get call is rethrown wrapped in DataParseException, so no partly built Client is
	 * returned.
	 */
	public Client(JSONObject jsonObject) throws DataParseException{
		if(jsonObject != null){
			try {
				client_id=get(jsonObject, "client_id");
				nickname=get(jsonObject, "nickname");
				charindex=get(jsonObject, "charindex");
				avatar=get(jsonObject, "avatar");
				sex=get(jsonObject, "sex");
				district_name=get(jsonObject, "district_name");
				selfsign=get(jsonObject, "selfsign");
				lng=get(jsonObject, "lng");
				lat=get(jsonObject, "lat");
				// Logs once, after all nine fields are read, using the toString below.
				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	@Override
	public String toString() {
		return "Client [client_id=" + client_id + ", nickname=" + nickname
				+ ", charindex=" + charindex + ", avatar=" + avatar + ", sex="
				+ sex + ", district_name=" + district_name + ", selfsign="
				+ selfsign + ", lng=" + lng + ", lat=" + lat + "]";
	}

	public String getClient_id() {
		return client_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getCharindex() {
		return charindex;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSex() {
		return sex;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public String getSelfsign() {
		return selfsign;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}
}
