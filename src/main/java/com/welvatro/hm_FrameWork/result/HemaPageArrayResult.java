/*
 * Paged variant with no behaviour of its own. Items still come from infor.listItems through
 * HemaArrayResult, and totalCount is not read here.
 */
package com.welvatro.hm_FrameWork.result;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 分页列表结果（infor 为 {"totalCount":N,"listItems":[…]}），翻页由请求参数 page 决定
 */
public abstract class HemaPageArrayResult<T> extends HemaArrayResult<T> {

	public HemaPageArrayResult(JSONObject jsonObject) throws DataParseException {
		super(jsonObject);
	}
}
