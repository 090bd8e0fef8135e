/*
 * Parses the shared envelope through HemaBaseResult, then turns each element of infor into a T
 * with the subclass's parse, keeping their order. infor may be a plain array or an object whose
 * listItems holds the array. Any other shape, or a missing infor, leaves the list empty.
 */
package com.welvatro.hm_FrameWork.result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 返回数据为列表的结果。infor 是数组，或分页时的 {"totalCount":N,"listItems":[…]}
 */
public abstract class HemaArrayResult<T> extends HemaBaseResult {
	private ArrayList<T> objects = new ArrayList<T>();

	/**
	 * parse runs inside this constructor, so a subclass's parse is called before that subclass's
	 * own field initialisers have run.
	 */
	public HemaArrayResult(JSONObject jsonObject) throws DataParseException {
		super(jsonObject);
		try {
			Object infor = jsonObject.opt("infor");
			JSONArray items = null;
			if (infor instanceof JSONObject) {
				items = ((JSONObject) infor).optJSONArray("listItems");
			} else if (infor instanceof JSONArray) {
				items = (JSONArray) infor;
			}
			if (items != null) {
				for (int i = 0; i < items.length(); i++) {
					// getJSONObject throws if an element is not an object, and that is rethrown as
					// a DataParseException.
					objects.add(parse(items.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			throw new DataParseException(e);
		}
	}

	/**
	 * 解析列表中的一项
	 */
	public abstract T parse(JSONObject jsonObject) throws DataParseException;

	public ArrayList<T> getObjects() {
		return objects;
	}
}
